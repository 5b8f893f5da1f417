/*
 * Shows a title-less wait dialog whose layout sits on a transparent window background. The back
 * key opens a notice whose confirm button closes the wait dialog.
 */
package kr.co.taldezo.hkgolf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class MyWaitDialog  extends Dialog
{
	Context mContext;
	
	public MyWaitDialog(Context context) 
	{
		super(context);
		
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_wait);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// 뒤로가기
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// 대화상자
			AlertDialogMessage("작업이 완료되지 않았습니다. ");
		}
		return super.onKeyDown(keyCode, event);
	}

	// 대화상자 - 오케이
	private void AlertDialogMessage(String strMsg)
	{
		// 대화상자
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setMessage(strMsg);
		ab.setPositiveButton("확인", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				// The listener has no dismiss of its own, so this resolves to MyWaitDialog.dismiss
				// and closes the wait dialog behind the notice.
				dismiss();
			}
		});
		ab.setTitle("알림");
		ab.show();		
	}

}
