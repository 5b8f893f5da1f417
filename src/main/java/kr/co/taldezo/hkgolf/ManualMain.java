/*
 * Shows the manual menu screen. Its one wired button opens GolfBook with DataType "BOOK" and a
 * slide-in animation. Four button fields are declared, but only button1 is looked up and given a
 * listener here. Back closes the screen and still passes the key on to the default handling.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class ManualMain extends Activity {
	
	private String strTitle = "HKGolf";

	private Button bButton1;
	private Button bButton2;
	private Button bButton3;
	private Button bButton4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
//1. 화면을 구성한다.		
		
		setContentView(R.layout.manual_main);

//2. 화면을 설정한다.
		
		SetControl();
	}

	/**
	 * Key Event
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Back 키를 눌렀을 경우
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	/*
     * 화면설정.
     */
	private void SetControl() {

        bButton1 = (Button) this.findViewById(R.id.button1);

        bButton1.setOnClickListener(new Button.OnClickListener() {		//OnCLickListeer를 지정한다.
        	public void onClick(View v) {
        		Intent myIntent = new Intent( ManualMain.this, GolfBook.class );
        		myIntent.putExtra("DataType", "BOOK");
        		startActivity(myIntent);
        		
				overridePendingTransition(0,android.R.anim.slide_in_left);
			}
		});
        
	}
}
