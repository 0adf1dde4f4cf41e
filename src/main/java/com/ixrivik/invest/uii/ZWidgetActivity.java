/*
 * Acts as the configuration screen of a home-screen widget: pressing OK starts both services and,
 * when launched with an action and extras, returns the widget id with RESULT_OK and finishes.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixrivik.invest.service.Newest2Service;
import com.ixrivik.invest.service.NewestService;

public class ZWidgetActivity extends Activity {
	
	private Button ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zwidgetactivity);
		
		ok = (Button) findViewById(R.id.ok);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startService(new Intent(ZWidgetActivity.this,NewestService.class));
				startService(new Intent(ZWidgetActivity.this,Newest2Service.class));
				
				// Without an action or extras the services still start, but the activity neither
				// sets a result nor finishes.
				if (getIntent().getAction() != null){  
					
					Bundle extras = getIntent().getExtras();
					
					if (extras != null){  
						Intent result = new Intent();  
						// The id is echoed back unchanged; INVALID_APPWIDGET_ID is returned when
						// the extra is absent.
						int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,  
								AppWidgetManager.INVALID_APPWIDGET_ID);  
						result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);  
						setResult(RESULT_OK, result);  
						finish();  
					}  
				}  
			}
		});
		
	}
}
