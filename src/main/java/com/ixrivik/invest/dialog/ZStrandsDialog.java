/*
 * Shows a popup with one stock's quote details and a chart image, loaded in two steps through
 * RequestDispatch with this dialog as the callback. Building the dialog inflates the layout and
 * sends request type 31 with the stock id. A successful type 31 result stores the returned list,
 * fills and colors the quote fields from its first element on the UI thread, then asks for the
 * time-share chart with request type 32. Each type 32 result is stored in the static bitMap and
 * shown in the image view. The four tab labels reload the chart from other URLs of that first
 * element, and tapping the image opens it enlarged in a ZImageDialog.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.uii.R;

import java.util.ArrayList;

public class ZStrandsDialog extends Dialog implements RequestCallBack {
	private Activity mcontext;
	private String id = "";
	/**
	 * Static, so it is shared by every instance of this dialog; the image-tap listeners read it
	 * only when tapped, so they open whichever chart was stored last.
	 */
	private static Bitmap bitMap;
	/**
	 * Starts empty and is replaced by the list from a non-empty type 31 response; only element 0
	 * is ever read.
	 */
	private ArrayList<ZStockNews> detaillist = new ArrayList<ZStockNews>();
	private ImageView gupiaoimg;// 走势图片
	private Button close;
	private ProgressBar widget_progressBar;
	private TextView time_graph;// 走势图
	private TextView day_k;// 日k图
	private TextView week_k;// 周k图
	private TextView month_k;// 月k图
	private TextView name;// 名称代码
	private TextView time;// 时间
	private TextView zuixin;// 最新值
	private TextView zuoshou;// 昨收
	private TextView zuidi;// 最低
	private TextView zhangdiee;// 涨跌额
	private TextView chengjiaoliang;// 成交量
	private TextView open;// 交易状态
	private TextView jinkai;// 今开
	private TextView zuigao;// 最高
	private TextView zhangdiefu;// 涨跌幅
	private TextView chengjiaoe;// 成交额

	/**
	 * Everything, including the detail request, starts here, so the network call is sent as soon
	 * as the dialog is built, before show() is called.
	 */
	public ZStrandsDialog(Activity context, int theme, String _id) {
		super(context, theme);
		mcontext = context;
		id = _id;
		init(context);
	}

	private void init(Activity context) {
		// requestWindowFeature must come before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zstrandsdialog);
		gupiaoimg = (ImageView) findViewById(R.id.gupiaoimg);
		close = (Button) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		widget_progressBar = (ProgressBar) findViewById(R.id.widget_progressBar);
		time_graph = (TextView) findViewById(R.id.time_graph);// 走势图
		day_k = (TextView) findViewById(R.id.day_k);// 日k图
		week_k = (TextView) findViewById(R.id.week_k);// 周k图
		month_k = (TextView) findViewById(R.id.month_k);// 月k图

		name = (TextView) findViewById(R.id.name);// 名称代码
		time = (TextView) findViewById(R.id.time);// 时间
		zuixin = (TextView) findViewById(R.id.zuixin);// 最新值
		zuoshou = (TextView) findViewById(R.id.zuoshou);// 昨收
		zuidi = (TextView) findViewById(R.id.zuidi);// 最低
		zhangdiee = (TextView) findViewById(R.id.zhangdiee);// 涨跌额
		chengjiaoliang = (TextView) findViewById(R.id.chengjiaoliang);// 成交量
		open = (TextView) findViewById(R.id.open);// 交易状态
		jinkai = (TextView) findViewById(R.id.jinkai);// 今开
		zuigao = (TextView) findViewById(R.id.zuigao);// 最高
		zhangdiefu = (TextView) findViewById(R.id.zhangdiefu);// 涨跌幅
		chengjiaoe = (TextView) findViewById(R.id.chengjiaoe);// 成交额

		// Sent only after every view has been found, because the response handler writes into
		// these fields.
		getStrandDetail(id);

		// The initial title "分时" matches the time-share chart that the type 31 handler loads
		// first.
		gupiaoimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ZImageDialog(mcontext, R.style.SearchDialog, bitMap, "分时")
						.show();
			}
		});

		time_graph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tabs read element 0 of detaillist. Before the details arrive, or when they
				// failed or came back empty, there is no chart to load, so the tap does nothing.
				if (detaillist.isEmpty()) {
					return;
				}
				// Only the tapped tab gets the k_back background while the other three get the
				// same plain color, so one tab at a time looks selected.
				time_graph.setBackgroundResource(R.drawable.k_back);
				day_k.setBackgroundColor(16777215);
				week_k.setBackgroundColor(16777215);
				month_k.setBackgroundColor(16777215);
				// The spinner is hidden again only by a type 32 result carrying a non-null bitmap.
				widget_progressBar.setVisibility(View.VISIBLE);
				getStrandImage(detaillist.get(0).getTime_image().trim());
				// Replacing the image listener keeps the enlarged dialog's title in step with the
				// chart this tab requested.
				gupiaoimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new ZImageDialog(mcontext, R.style.SearchDialog,
								bitMap, "分时").show();
					}
				});
			}
		});
		// Same steps as the time-share tab, with the daily chart URL and the "日K" title.
		day_k.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detaillist.isEmpty()) {
					return;
				}
				time_graph.setBackgroundColor(16777215);
				day_k.setBackgroundResource(R.drawable.k_back);
				week_k.setBackgroundColor(16777215);
				month_k.setBackgroundColor(16777215);
				widget_progressBar.setVisibility(View.VISIBLE);
				getStrandImage(detaillist.get(0).getDay_k_image().trim());
				gupiaoimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new ZImageDialog(mcontext, R.style.SearchDialog,
								bitMap, "日K").show();
					}
				});
			}
		});
		week_k.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detaillist.isEmpty()) {
					return;
				}
				time_graph.setBackgroundColor(16777215);
				day_k.setBackgroundColor(16777215);
				week_k.setBackgroundResource(R.drawable.k_back);
				month_k.setBackgroundColor(16777215);
				widget_progressBar.setVisibility(View.VISIBLE);
				getStrandImage(detaillist.get(0).getWeek_k_image().trim());
				gupiaoimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new ZImageDialog(mcontext, R.style.SearchDialog,
								bitMap, "周K").show();
					}
				});
			}
		});
		month_k.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detaillist.isEmpty()) {
					return;
				}
				time_graph.setBackgroundColor(16777215);
				day_k.setBackgroundColor(16777215);
				week_k.setBackgroundColor(16777215);
				month_k.setBackgroundResource(R.drawable.k_back);
				widget_progressBar.setVisibility(View.VISIBLE);
				getStrandImage(detaillist.get(0).getMonth_k_image().trim());
				gupiaoimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new ZImageDialog(mcontext, R.style.SearchDialog,
								bitMap, "月K").show();
					}
				});
			}
		});

	}

	// 获取详细信息
	private void getStrandDetail(String stockId) {
		// The stock id is the only parameter; type 31 is the number success() handles as the
		// detail response.
		String[] params = new String[1];
		params[0] = stockId;
		RequestDispatch.getInstance().request(31,
				params, this, true);
	}

	@Override
	public void fail(int requestType, Object extraInfos) {

	}

	@Override
	public void success(int requestType, Object extraInfos) {
		// Both request kinds come back through this one callback, told apart by the type number
		// given when requesting. View changes are posted with runOnUiThread, so the views are
		// updated on the UI thread whichever thread calls back.
		switch (requestType) {
		case 31: {
			// A null or empty response leaves the list empty rather than keeping the older details.
			detaillist.clear();
			if (extraInfos != null && ((ArrayList<ZStockNews>) extraInfos).size() > 0) {
				detaillist = (ArrayList<ZStockNews>) extraInfos;
				mcontext.runOnUiThread(new Runnable() {
					public void run() {
						name.setText(detaillist.get(0).getName().trim());// 名称代码
						// Keeps the update time from its twelfth character to the end, so the
						// value needs at least 11 characters; a 19-character value shows its last
						// 8 in parentheses.
						time.setText("("
								+ detaillist
										.get(0)
										.getUpdatetime()
										.trim()
										.substring(
												11,
												detaillist.get(0)
														.getUpdatetime().trim()
														.length()) + ")");// 时间
						zuixin.setText(detaillist.get(0).getZuixin().trim());// 最新值
						zuoshou.setText(detaillist.get(0).getZuoshou().trim());// 昨收
						zuidi.setText(detaillist.get(0).getZuidi().trim());// 最低
						zhangdiee.setText(detaillist.get(0).getZhangdiee().trim());// 涨跌额
						jinkai.setText(detaillist.get(0).getJinkai().trim());// 今开
						zuigao.setText(detaillist.get(0).getZuigao().trim());// 最高
						zhangdiefu.setText(detaillist.get(0).getZhangdiefu()
								.trim());// 涨跌幅
						chengjiaoe.setText(detaillist.get(0).getChengjiaoe()
								.trim());// 成交额

						// Only the exact trimmed string "0" shows as closed; any other value,
						// blank included, shows as trading.
						if (detaillist.get(0).getOpen().trim().equals("0")) {
							open.setText("交易结束");// 交易状态
						} else {
							open.setText("交易中");// 交易状态
						}

						// Latest, low, open and high each get one of three colors by comparing
						// with the previous close: above, below or equal. Each of these fields
						// must parse as a float, or parseFloat throws NumberFormatException.
						if (Float.parseFloat(detaillist.get(0).getZuixin()
								.trim()) > Float.parseFloat(detaillist.get(0)
								.getZuoshou().trim())) {
							zuixin.setTextColor(-3534575);
						} else if (Float.parseFloat(detaillist.get(0)
								.getZuixin().trim()) < Float
								.parseFloat(detaillist.get(0).getZuoshou()
										.trim())) {
							zuixin.setTextColor(-16669399);
						} else {
							zuixin.setTextColor(-4737097);
						}
						if (Float.parseFloat(detaillist.get(0).getZuidi()
								.trim()) > Float.parseFloat(detaillist.get(0)
								.getZuoshou().trim())) {
							zuidi.setTextColor(-3534575);
						} else if (Float.parseFloat(detaillist.get(0)
								.getZuidi().trim()) < Float
								.parseFloat(detaillist.get(0).getZuoshou()
										.trim())) {
							zuidi.setTextColor(-16669399);
						} else {
							zuidi.setTextColor(-4737097);
						}
						if (Float.parseFloat(detaillist.get(0).getJinkai()
								.trim()) > Float.parseFloat(detaillist.get(0)
								.getZuoshou().trim())) {
							jinkai.setTextColor(-3534575);
						} else if (Float.parseFloat(detaillist.get(0)
								.getJinkai().trim()) < Float
								.parseFloat(detaillist.get(0).getZuoshou()
										.trim())) {
							jinkai.setTextColor(-16669399);
						} else {
							jinkai.setTextColor(-4737097);
						}
						if (Float.parseFloat(detaillist.get(0).getZuigao()
								.trim()) > Float.parseFloat(detaillist.get(0)
								.getZuoshou().trim())) {
							zuigao.setTextColor(-3534575);
						} else if (Float.parseFloat(detaillist.get(0)
								.getZuigao().trim()) < Float
								.parseFloat(detaillist.get(0).getZuoshou()
										.trim())) {
							zuigao.setTextColor(-16669399);
						} else {
							zuigao.setTextColor(-4737097);
						}
						// The change amount is compared with zero instead of with the previous
						// close.
						if (Float.parseFloat(detaillist.get(0).getZhangdiee()
								.trim()) > 0) {
							zhangdiee.setTextColor(-3534575);
						} else if (Float.parseFloat(detaillist.get(0)
								.getZhangdiee().trim()) < 0) {
							zhangdiee.setTextColor(-16669399);
						} else {
							zhangdiee.setTextColor(-4737097);
						}

						// The final character of the percentage string is cut off before parsing,
						// so a five-character value has only its first four read, and the value
						// must not be empty.
						if (Float.parseFloat(detaillist
								.get(0)
								.getZhangdiefu()
								.trim()
								.substring(
										0,
										detaillist.get(0).getZhangdiefu()
												.trim().length() - 1)) > 0) {
							zhangdiefu.setTextColor(-3534575);
						} else if (Float.parseFloat(detaillist
								.get(0)
								.getZhangdiefu()
								.trim()
								.substring(
										0,
										detaillist.get(0).getZhangdiefu()
												.trim().length() - 1)) < 0) {
							zhangdiefu.setTextColor(-16669399);
						} else {
							zhangdiefu.setTextColor(-4737097);
						}
						// Counts up to 10000 all show "1万". Above that, integer division
						// truncates, so 25999 shows "2万".
						if ((new Float(Float.parseFloat(detaillist.get(0)
								.getChengjiaoliang().trim()))).intValue() <= 10000) {
							chengjiaoliang.setText("1万");// 成交量
						} else {
							chengjiaoliang
									.setText((new Float(Float
											.parseFloat(detaillist.get(0)
													.getChengjiaoliang()
													.trim()))).longValue()
											/ 10000 + "万");// 成交量
						}
						// Overwrites the raw turnover text set earlier with the same 万 rounding as
						// volume, so 123456 becomes "12万".
						if ((new Float(Float.parseFloat(detaillist.get(0)
								.getChengjiaoe().trim()))).intValue() <= 10000) {
							chengjiaoe.setText("1万");// 成交额
						} else {
							chengjiaoe
									.setText((new Float(Float
											.parseFloat(detaillist.get(0)
													.getChengjiaoe().trim())))
											.longValue()
											/ 10000 + "万");// 成交额
						}
						// Loads the time-share chart first, matching the default title of the
						// image-tap listener.
						getStrandImage(detaillist.get(0).getTime_image().trim());
					}
				});
			}
		}
			break;

		case 32:
			// A null result leaves the view and the spinner as they were, though bitMap itself
			// becomes null for the next image tap.
			bitMap = (Bitmap) extraInfos;
			if (bitMap != null) {
				mcontext.runOnUiThread(new Runnable() {
					public void run() {
						gupiaoimg.setVisibility(View.VISIBLE);
						gupiaoimg.setImageBitmap(bitMap);
						widget_progressBar.setVisibility(View.GONE);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	// 获取日周月走势图
	private void getStrandImage(String url) {
		// Each tab tap sends a new type 32 request; results arrive through success(), and the last
		// one to arrive is the chart left on screen.
		String[] params = new String[1];
		params[0] = url;
		RequestDispatch.getInstance().request(32,
				params, this, true);
	}

}
