#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes into target/classes, and runs aapt over
# the project's res/ and theirs: R classes go to target/generated-sources/r, the linked resources
# to target/resources.ap_ for Robolectric. Then makes the stand-in servers' TLS key.
set -euo pipefail
aars=$1 target=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/classes/META-INF"
extra=com.dalsalia.huyusdk:com.torrotro.madsdk:com.teldevel.unity
for p in "${pkgs[@]}"; do extra+=":$p"; done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
# The app keeps its own copy of the Manifest class that aapt makes from the custom permissions.
rm -f "$target/generated-sources/r/com/galnero/anddiff/Manifest.java"

# The stand-in servers' TLS key, for every host in stubs/hosts, and a trust store that trusts it.
keys=$target/standin
if [ ! -f "$keys/trust.p12" ] || [ stubs/hosts -nt "$keys/trust.p12" ]; then
  rm -rf "$keys" && mkdir -p "$keys"
  san=$(awk '$2 != "localhost" {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -keystore "$keys/server.p12" -storetype PKCS12 -storepass changeit -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" >/dev/null
  keytool -exportcert -keystore "$keys/server.p12" -storepass changeit -alias standin -file "$keys/standin.cer"
  keytool -importcert -noprompt -keystore "$keys/trust.p12" -storetype PKCS12 -storepass changeit \
    -alias standin -file "$keys/standin.cer" >/dev/null
fi
