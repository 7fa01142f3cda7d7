package com.torrotro.madsdk.tracking;

import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.net.HttpClient;

final class NoOpBaseCallback implements HttpClient.ResponseCallback<BaseData> {

    @Override
    public void success(int id, BaseData result) {

    }

    @Override
    public void failure(int id, String url, int errorCode, String message) {

    }
}
