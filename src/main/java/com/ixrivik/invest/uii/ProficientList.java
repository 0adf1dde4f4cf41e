/*
 * Screen whose lifecycle hooks and request callbacks are all empty, so it sets no layout, sends no
 * request and ignores any result.
 */
package com.ixrivik.invest.uii;

import com.ixrivik.invest.model.RequestCallBack;

public class ProficientList extends BaseActivity implements RequestCallBack {
    @Override
    void initWindow() {

    }

    @Override
    void setListen() {

    }

    @Override
    void setTitle() {

    }

    @Override
    void initData() {

    }

    @Override
    public void fail(int requestType, Object extraInfos) {

    }

    @Override
    public void success(int requestType, Object extraInfos) {

    }
}
