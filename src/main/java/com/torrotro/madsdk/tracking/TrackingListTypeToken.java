package com.torrotro.madsdk.tracking;

import com.google.gson.reflect.TypeToken;
import com.torrotro.madsdk.model.MhAdTrackingData;

import java.util.LinkedList;

/**
 * The Gson type of a JSON array of tracking events.
 */
class TrackingListTypeToken extends TypeToken<LinkedList<MhAdTrackingData>> {
}
