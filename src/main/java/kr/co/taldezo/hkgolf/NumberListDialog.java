/*
 * Lets the user pick one value for a hole from a row of images. The view type chooses one of five
 * layouts: 1 fairway hit, 2 green hit, 3 par save, 4 putting stroke, and any other value the score
 * layout. The constructor sets the layout and calls SetControl, which binds that layout's images
 * so each stores a result string and dismisses. Afterwards the caller reads getClickImage and
 * getViewType; the close image and the back key set the view type to -1 and leave the result
 * empty.
 */
package kr.co.taldezo.hkgolf;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.taldezo.hkgolf.util.Util;

public class NumberListDialog extends Dialog
{
	private static final String strTitle = "HKGolf";
	
	private TextView tvTitle;
	private ImageView imgClose;
	private ImageView imgView1;
	private ImageView imgView2;
	private ImageView imgView3;
	private ImageView imgView4;
	private ImageView imgView5;
	private ImageView imgView6;
	private HorizontalScrollView hSView1;
	/**
	 * Scrolls the score row of a type-5 dialog.
	 */
	private Handler hHandler;
	
	private Context cContext;
	/**
	 * Stays empty until an image is tapped.
	 */
	private String strClickImage;
	private int iViewType;
	private String strHole;
	
	public NumberListDialog(Context context, int Hole, int ViewType)
	{
		super(context);
		
		cContext = context;
		// Hole is 0-based over 18 holes and shown as 1 to 9 within each nine, so Hole 3 and Hole
		// 12 both give "4".
		if(Hole >= 9) strHole = String.valueOf((Hole + 1)-9);
		else strHole = String.valueOf(Hole + 1);
		iViewType = ViewType;
		strClickImage = "";
		
		Util.PrintLogInfo(strTitle, "iViewType "+String.valueOf(iViewType));

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 보기 유형
		if(iViewType == 1)	setContentView(R.layout.number_list_fh);
		else if(iViewType == 2)	setContentView(R.layout.number_list_gh);
		else if(iViewType == 3)	setContentView(R.layout.number_list_ps);
		else if(iViewType == 4)	setContentView(R.layout.number_list_pus);
		else	setContentView(R.layout.number_list_score);	// iViewType == 5
		
		SetControl();
	}

	// 복귀 버튼 누름
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// 뒤로가기
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Back is a cancel like imgClose, so the caller changes nothing.
			iViewType = -1;
			dismiss();
		}

		return super.onKeyDown(keyCode, event);
	}

	// 컨트롤 설정
	public void SetControl()
	{
		// 닫기
		imgClose = (ImageView)findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				iViewType = -1;
				dismiss();
			}
		});

		// 타이틀
		tvTitle = (TextView)findViewById(R.id.tvTitle);

		// 보기 유형
		if(iViewType == 1)
		{
			imgView1 = (ImageView)findViewById(R.id.imgView1);
			imgView2 = (ImageView)findViewById(R.id.imgView2);
			imgView3 = (ImageView)findViewById(R.id.imgView3);

			tvTitle.setText(strHole+"H Fairway Hit");
		}
		else if(iViewType == 2)
		{
			imgView1 = (ImageView)findViewById(R.id.imgView1);
			imgView2 = (ImageView)findViewById(R.id.imgView2);

			tvTitle.setText(strHole+"H Green Hit");
		}
		else if(iViewType == 3)
		{
			imgView1 = (ImageView)findViewById(R.id.imgView1);
			imgView2 = (ImageView)findViewById(R.id.imgView2);
			imgView3 = (ImageView)findViewById(R.id.imgView3);

			tvTitle.setText(strHole+"H Par Save");
		}
		else if(iViewType == 4)
		{
			imgView1 = (ImageView)findViewById(R.id.imgView1);
			imgView2 = (ImageView)findViewById(R.id.imgView2);
			imgView3 = (ImageView)findViewById(R.id.imgView3);
			imgView4 = (ImageView)findViewById(R.id.imgView4);

			tvTitle.setText(strHole+"H Putting Stroke");
		}
		else	// iViewType == 5
		{
			imgView1 = (ImageView)findViewById(R.id.imgView1);
			imgView2 = (ImageView)findViewById(R.id.imgView2);
			imgView3 = (ImageView)findViewById(R.id.imgView3);
			imgView4 = (ImageView)findViewById(R.id.imgView4);
			imgView5 = (ImageView)findViewById(R.id.imgView5);
			imgView6 = (ImageView)findViewById(R.id.imgView6);

			tvTitle.setText(strHole+"H Score");
			
			hSView1 = (HorizontalScrollView) findViewById(R.id.hSView1);
			// Created only on the score path, which is also the only path that sends it a message.
			hHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					Util.PrintLogInfo(strTitle, "handleMessage "+ msg.obj);
					if("run".equals(msg.obj))
					{
						// Scrolls so imgView3, the "0" choice, starts 15 px in from the row's left
						// edge.
						int i = imgView3.getLeft() - 15;
						hSView1.smoothScrollTo(i, 0);
					}
				}
			};
			Util.PrintLogInfo(strTitle, "HorizontalScrollView ");

		}

		imgView1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Results per type: 1 and 3 give "o", "x", "minus"; 2 gives "o" or "x"; 4 gives
				// "0" to "3"; the score layout gives "-2" to "3" across its six images in order.
				if(iViewType == 5)	strClickImage = "-2";
				else if(iViewType == 4)	strClickImage = "0";
				else	strClickImage = "o";
				
				dismiss();
			}
		});
		
		imgView2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(iViewType == 4)	strClickImage = "1";
				else if(iViewType == 5)	strClickImage = "-1";
				else	strClickImage = "x";
				dismiss();
			}
		});
		
		// Type 2 binds only two images and stops here; types 1 and 3 stop after three, and type 4
		// after four.
		if(iViewType != 2)
		{
			imgView3.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(iViewType == 4)	strClickImage = "2";
					else if(iViewType == 5)	strClickImage = "0";
					else	strClickImage = "minus";
					dismiss();
				}
			});

			if(iViewType != 1 && iViewType != 3)
			{
				imgView4.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(iViewType == 4)	strClickImage = "3";
						else	strClickImage = "1";
						dismiss();
					}
				});

				// Score
				if(iViewType != 4)
				{
					// Only the score layout reaches this point, so imgView5 and imgView6 have been
					// looked up.
					imgView5.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							strClickImage = "2";
							dismiss();
						}
					});

					imgView6.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							strClickImage = "3";
							dismiss();
						}
					});

					Message msg = Message.obtain();
					msg.obj = "run";
					// The 300 ms delay lets the row be laid out before handleMessage reads
					// imgView3.getLeft.
					hHandler.sendMessageDelayed(msg, 300);
					
				}
			}
		}

	}	// SetControl() Closed
	
	// 버튼 클릭의 결과
	public String getClickImage()
	{
		return strClickImage;
	}

	// 보기 유형
	public int getViewType()
	{
		// Returns -1 after the close image or back key, otherwise the type passed to the
		// constructor.
		return iViewType;
	}

}
