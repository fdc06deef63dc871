/*
 * Static helpers that build Android views in code. They convert dp to px, create buttons, frame
 * layouts, image views and text views with layout params for a FrameLayout or LinearLayout parent,
 * draw rounded backgrounds and show alert dialogs. Most builders store their context in a shared
 * static field, and show_dialog builds its dialog from that field, so init or a builder must run
 * first. A static Handler receives messages that reset the exit-dialog guard and restore a click
 * listener after a touch ends. onTouch drags a window by adding pointer deltas to shared layout
 * params.
 */
package com.oo.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ViewUtils implements View.OnClickListener, View.OnTouchListener
{
	private static final String TAG = "ViewUtils_xyz";
	/**
	 * Message codes handled by mHandler; onTouch posts SET_FLOATWINDOWIMG_LISTENNER and
	 * show_exit_dialog posts EXIT_DIALOG_SHOW_FALSE.
	 */
	private static final int SET_FLOATWINDOWIMG_LISTENNER = 0;
	private static final int SHOW_FLOAT_WINDOW = 1;
	private static final int HIDE_FLOAT_WINDOW_TIP = 2;
	private static final int EXIT_DIALOG_SHOW_FALSE=3;
	/**
	 * Last context passed to init or to any builder; show_dialog builds its dialog from it.
	 */
	private static Context mContext;
	private static WindowManager float_window;
	private static WindowManager.LayoutParams float_params;
	private static FrameLayout float_frameLayout;
	private static ImageView floatWindowsImg;
	private static ImageView floatWindowsTipImg;
	private static ViewUtils currentClass;
	/**
	 * True from the moment show_exit_dialog opens a dialog until the delayed
	 * EXIT_DIALOG_SHOW_FALSE message clears it.
	 */
	private static boolean exit_dialog_show=false;
	private static boolean canShowFloat=true;
	private static Handler mHandler=new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			int eventID=msg.what;
			switch (eventID)
			{
			case SET_FLOATWINDOWIMG_LISTENNER:
				// Reattaches the click listener that onTouch removed on ACTION_UP.
				floatWindowsImg.setOnClickListener(currentClass);
				break;
			case SHOW_FLOAT_WINDOW:
				canShowFloat=true;
				showFloatWindows();
				break;
			case HIDE_FLOAT_WINDOW_TIP:
				hideFloatWindowTip();
				break;
			case EXIT_DIALOG_SHOW_FALSE:				
				exit_dialog_show=false;
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Raw pointer position from the previous touch event, so each move adds only the distance
	 * since that event.
	 */
	private static float x=0;
	private static float y=0;
	/**
	 * Time of the last ACTION_DOWN; ACTION_UP compares against it to tell a tap from a drag.
	 */
	long oldTime = System.currentTimeMillis();
	
	/**
	 * 将数组中的dp值逐个转为px（直接修改传入的数组）
	 * @param ctx
	 * @param views
	 * @return
	 */
	private static int[] dimentionDip2Pix(Context ctx, int[] views)
	{
		// Each entry is replaced in place, e.g. {10, 0, 5, 5} at density 2 becomes {20, 0, 10,
		// 10}, and the caller sees the changed array.
		mContext = ctx;
		for (int i = 0; i < views.length; i++) 
		{
			views[i] = dip2px(mContext, views[i]);
		}
		return views;
	}
	
	public static int dip2px(Context context, float dpValue) 
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel, e.g. 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) 
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse, e.g. 16 px at density 1.5 gives 10.67 + 0.5, truncated to 11.
		return (int) (pxValue / scale + 0.5f);
	}

	public static void init(Context mContext) 
	{
		// Stores the context that show_dialog later uses.
		ViewUtils.mContext = mContext;
	}
	//获取应用的appIcon图标
	public static Drawable getIcon(Context context)
	{
		mContext=context;
		return mContext.getApplicationInfo().loadIcon(mContext.getPackageManager());
	}
	/**
	 * 把InputStream解析成drawable
	 * @param aInputStream
	 * @return
	 */
	public static Drawable getImageDrawable(InputStream aInputStream)
	{
		return Drawable.createFromStream(aInputStream, /* name */null);
	}
	public static Button getButton(Context context, String text,int width, int height, Drawable preButton, int textColor)
	{
		mContext=context;
		Button button = new Button(mContext);
		button.setText(text);
		//dp量度轉px
		width=dip2px((Activity)mContext, width);
		height=dip2px((Activity)mContext, height);
		button.setWidth(width);
		button.setHeight(height);
		button.setTextColor(textColor);
		return button;
	}

	public static FrameLayout getFrameLayout(Context context, int frameLayout_width,
			int frameLayout_height, int gravity, int[] margins,
			int backgroudColor, Object parentNodeIsLinear)
	{
		mContext=context;
		/* 将dip转为px */
		margins = ViewUtils.dimentionDip2Pix(mContext, margins);
		FrameLayout.LayoutParams frameLayoutParams=null;
		LinearLayout.LayoutParams linearLayoutParams=null;
		FrameLayout frameLayout = new FrameLayout(mContext);
		/* 转为px */
		if (frameLayout_width>0)
		{
			frameLayout_width = ViewUtils.dip2px(mContext,frameLayout_width);
		}
		
		if (frameLayout_height>0)
			frameLayout_height = ViewUtils.dip2px(mContext,frameLayout_height);
		// A null parentNodeIsLinear selects FrameLayout params; any non-null object selects
		// LinearLayout params, and its value is never read.
		if (parentNodeIsLinear==null)
		{
			frameLayoutParams = new FrameLayout.LayoutParams(frameLayout_width, frameLayout_height);

			// 888 is the sentinel meaning the params keep their default gravity.
			if (gravity != 888)/* 888表示不设置gravity */
				frameLayoutParams.gravity = gravity;
			
			// margins must have at least four entries, in left, top, right, bottom order, already
			// converted to px above.
			frameLayoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);

			frameLayout.setLayoutParams(frameLayoutParams);
		}else
		{
			linearLayoutParams = new LinearLayout.LayoutParams(frameLayout_width, frameLayout_height);

			if (gravity != 888)/* 888表示不设置gravity */
				linearLayoutParams.gravity = gravity;
			
			linearLayoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);

			frameLayout.setLayoutParams(linearLayoutParams);
		}
		frameLayout.setBackgroundColor(backgroudColor);
		return frameLayout;
	}
	/*绘制圆角背景
	 参数radius为圆角半径，color为填充颜色，radiusEdges依次表示四个角是否为圆角
	*/
	public static void drawCornerView(View view,int radius,int color,boolean radiusEdges[])
	{
		// outerR holds an x,y radius pair for each corner, and i/2 maps each pair to a corner
		// flag, so radiusEdges needs four entries; e.g. {true,false,true,false} with radius 8
		// gives {8,8,0,0,8,8,0,0}. radius is used as px, not dp.
		float[] outerR = new float[8];
		for (int i = 0; i < 8; i++) 
		{
			if (radiusEdges[i/2]) 
			{
				outerR[i] = radius;
			}
		}
		// No inner rect (null inset and inner radii), so the whole shape is filled.
		ShapeDrawable drawable = new ShapeDrawable
		(
				new RoundRectShape	
				(
						outerR, null, null	
				)
		);
		drawable.getPaint().setColor(color);
		// setBackground exists from API 16; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)	
		{
			view.setBackground(drawable);
		}else 
		{
			view.setBackgroundDrawable(drawable);
		}
	}
	public static ImageView getImageView(Context context, Drawable imageIcon,
			int width, int height, int gravity, int[] margins, Object parentNodeIsLinear)
	{
		mContext = context;
		ImageView imageView = new ImageView(mContext);
		/* 将dip转为px */
		margins = dimentionDip2Pix(mContext, margins);

		FrameLayout.LayoutParams frameLayoutParams=null;
		LinearLayout.LayoutParams linearLayoutParams=null;
		imageView.setImageDrawable(imageIcon);
		/* 单位转为px */
		if (width>0)
			width = ViewUtils.dip2px(mContext, width);
		
		if (height>0)
		{
			height = ViewUtils.dip2px(mContext, height);			
		}
		if (parentNodeIsLinear==null)
		{
			frameLayoutParams = new FrameLayout.LayoutParams(width, height);
			
			if (gravity != 888)// 888表示不设置gravity
				frameLayoutParams.gravity = gravity;
			frameLayoutParams.setMargins(margins[0], margins[1], margins[2],margins[3]);
			imageView.setBackgroundColor(Color.TRANSPARENT);
			imageView.setLayoutParams(frameLayoutParams);
		}else
		{
			linearLayoutParams = new LinearLayout.LayoutParams(width, height);
			
			if (gravity != 888)// 888表示不设置gravity
				linearLayoutParams.gravity = gravity;
			linearLayoutParams.setMargins(margins[0], margins[1], margins[2],margins[3]);
			imageView.setBackgroundColor(Color.TRANSPARENT);
			imageView.setLayoutParams(linearLayoutParams);
		}
		
		return imageView;
	}
	/**
	 * 从InputStream读取图片并创建ImageView
	 * @param context
	 * @param iconInputStream
	 * @param width
	 * @param height
	 * @param gravity
	 * @param margins
	 * @return
	 */
	public static ImageView getImageView(Context context,InputStream iconInputStream, int width, int height,
			int gravity, int[] margins, Object parentNodeIsLinear)
	{
		mContext = context;
		// Decodes the stream into a Drawable, then delegates to the Drawable overload with the
		// same sizing rules.
		return getImageView(mContext, getImageDrawable(iconInputStream), width, height, gravity, margins, parentNodeIsLinear);
	}

	public static TextView getTextView(Context context, String text,int textColor, int textSize, int gravity)
	{
		mContext=context;
		int margins[] = { 0, 0, 0, 0 };
		// Zero margins, a non-null 1 selects LinearLayout params, and the negative WRAP_CONTENT
		// sizes skip dp conversion.
		return getTextView(mContext, text, textColor, textSize, gravity, margins, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static TextView getTextView(Context context, String text,int textColor, int textSize, int gravity,
			int[] margins, Object parentNodeIsLinear, int width, int height)
	{
		mContext=context;
		/* 将dip转为px */
		margins = ViewUtils.dimentionDip2Pix(mContext, margins);
		
		TextView textView = new TextView(mContext);
		textView.setText(text);
		// A textColor of -1 keeps the TextView's default color.
		if (textColor!=-1)
		{
			textView.setTextColor(textColor);			
		}
		// setTextSize with a bare number uses sp units.
		textView.setTextSize(textSize);
		textView.setGravity(gravity);

		FrameLayout.LayoutParams frameLayoutParams = null;
		LinearLayout.LayoutParams linearLayoutParams = null;
		if (width>0)
			width = ViewUtils.dip2px(mContext, width);
		
		if (height>0)
			height = ViewUtils.dip2px(mContext, height);
		if (parentNodeIsLinear==null)
		{
			frameLayoutParams = new FrameLayout.LayoutParams(width, height);
			frameLayoutParams.setMargins(margins[0], margins[1], margins[2],margins[3]);
			textView.setLayoutParams(frameLayoutParams);
		}else
		{
			linearLayoutParams = new LinearLayout.LayoutParams(width, height);
			linearLayoutParams.setMargins(margins[0], margins[1], margins[2],margins[3]);
			textView.setLayoutParams(linearLayoutParams);
		}
		return textView;
	}

	/* 退出确认Dialog */
	public static void show_exit_dialog(final Context context)
	{
		// While a dialog from an earlier call is guarded, further calls return without showing
		// anything.
		if (!exit_dialog_show)
		{
			exit_dialog_show=true;
		}else
		{
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle("退出");
		builder.setMessage("确定要退出么?");
		builder.setNegativeButton("否", null);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				((Activity)context).finish();
			}
		});
		builder.create().show();
		// The guard clears after 2 seconds whether or not the dialog has been dismissed.
		mHandler.sendEmptyMessageDelayed(EXIT_DIALOG_SHOW_FALSE, 2000);//2秒后允许再次弹出
	}
	public static void show_dialog(String title, String message, String[] button_text, DialogInterface.OnClickListener[] listeners)
	{
		try {
			// Uses the static context last stored by init or a builder, not a parameter.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(false);
			
			// The first label and listener go to the positive button and the second to the
			// negative; extra entries are ignored, and any exception is swallowed, so no dialog
			// appears.
			if (button_text.length > 0) {
				builder.setPositiveButton(button_text[0], listeners[0]);
			}
			if (button_text.length > 1) {
				builder.setNegativeButton(button_text[1], listeners[1]);
			}
			builder.create().show();
		} catch (Exception e) {
		}
	}
	public static AlertDialog.Builder getEditDialog(
				final Context context,
				final String title,
				final String message,
				String hint,
				final String buttonText1,
				final String buttonText2,
				final Class callBackClass,
				final Method method,
				final ArrayList<Object> params)
	{
		return null;
	}
	
	public static int getPhoneWidth(Context context)
	{
		mContext=context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();// 屏幕宽度
		int screenHeight = windowManager.getDefaultDisplay().getHeight();// 屏幕高度
		// Returns the shorter side, so a 1080x1920 screen gives 1080 in either orientation.
		return screenWidth > screenHeight ? screenHeight : screenWidth;// 取宽高中较小的一个
	}
	public static void setChildViewCanNotClick(ViewGroup layout)
	{
		// Only direct children are changed; deeper descendants keep their clickable state.
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			layout.getChildAt(i).setClickable(false);
		}
	}
	public static void hideChildView(ViewGroup layout)
	{
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View view=layout.getChildAt(i);

			view.setVisibility(View.INVISIBLE);/*INVISIBLE隐藏后仍保留占位，GONE则不保留*/
		}
	}

	/**
	 * Wraps insideView in a white vertical LinearLayout with a 60 dp blank view below it; weight 1
	 * lets insideView fill the remaining height. insideView must not already have a parent, or
	 * addView throws.
	 */
	public static ViewGroup skipBanner(ViewGroup insideView)
	{
		Context context = insideView.getContext();
		LinearLayout layout = new LinearLayout(insideView.getContext());
		layout.setBackgroundColor(Color.WHITE);
		View view=new View(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.dip2px(context, 60)));
		LinearLayout.LayoutParams insideViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(insideView,insideViewParams);
		layout.addView(view);
		return layout;
	}
	public static void floatWindowsInit(Context context)
	{
	}
	
	public static void showFloatWindows()
	{
	}

	private static void hideFloatWindowTip()
	{
	}

	public static void floatWindowsImg_Click()
	{
		closeFloatWindows();
	}
	public static void closeFloatWindows()
	{
	}
	public static void closeFloatWindowsWithLog(String message)
	{
	}
	@Override
	public void onClick(View view)
	{	
		
	}
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getRawX();
			y = event.getRawY();
			oldTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the movement since the last event, e.g. a down at rawX 100 and a move to 130
			// shift float_params.x by 30.
			float_params.x += event.getRawX() - x;
			float_params.y += event.getRawY() - y;

			// float_window, float_params and float_frameLayout must all be set before move events
			// arrive.
			float_window.updateViewLayout(float_frameLayout, float_params);

			// Stores this position so the next move measures from here rather than from the down
			// point.
			x = event.getRawX();
			y = event.getRawY();
			
			
			break;
		case MotionEvent.ACTION_UP:
			// 短按立即恢复点击监听，拖动后延迟恢复，避免拖动结束时触发点击
			floatWindowsImg.setOnClickListener(null);
			// A press shorter than 140 ms counts as a tap and restores the listener at once;
			// otherwise it is restored 500 ms later.
			if (System.currentTimeMillis()-oldTime < 140) {
				mHandler.sendEmptyMessage(SET_FLOATWINDOWIMG_LISTENNER);
			}
			else {
				mHandler.sendEmptyMessageDelayed(SET_FLOATWINDOWIMG_LISTENNER, 500);				
			}
			x=0;
			y=0;
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so other handlers on the view still receive
		// it.
		return false;
	}
}
