/*
 * A BaseActivity whose four overridden hooks all do nothing.
 */
package com.ixrivik.invest.uii;

/**
 * 管理界面
 */
public class ManageList extends BaseActivity {

	@Override
	void initData() {

	}

	@Override
	void initWindow() {

	}

	@Override
	void setListen() {

	}

	@Override
	void setTitle() {

	}

}
