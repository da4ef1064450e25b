/*
 * Draws a bitmap that follows the finger and reports taps. A gesture must start over the bitmap,
 * because dispatchTouchEvent declines an ACTION_DOWN anywhere else. onTouchEvent then moves the
 * centre point x,y to each touch position, clamped so the bitmap stays inside the screen size
 * measured at construction, and redraws. On ACTION_UP, if the finger barely moved since going
 * down, the registered MyBallListener receives onclick.
 */
package com.talviren.ttzclib.module.gamepk.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talviren.ttzclib.R;

public class MyBall extends View
{
 /**
  * Where the finger went down, compared on ACTION_UP to tell a tap from a drag.
  */
 float downx;
 float downy;

 public MyBallListener listener;

 public MyBall(Context context)
    {
        this(context,null);
    }

    public MyBall(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public MyBall(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // Screen size in pixels, read once here; clamping uses the screen bounds, not the view's
        // own size.
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width=wm.getDefaultDisplay().getWidth();
        height=wm.getDefaultDisplay().getHeight();
        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash_action);
        bitmapwidth=bitmap.getWidth();
        bitmapHeight=bitmap.getHeight();
    }

    private float x=200;
    private float y=200;
    int width,height;
    Bitmap bitmap;
    int bitmapwidth,bitmapHeight;
    Context context;

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint=new Paint();
         if(bitmap!=null) {
             // Offset by half the bitmap size so that x,y is the bitmap's centre rather than its
             // top-left corner.
             canvas.drawBitmap(bitmap, x-bitmapwidth/2, y-bitmapHeight/2, paint);
         }
    }
    int dis=15;
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {

            // No break here, so the down case falls through into the move handling and the bitmap
            // jumps to the touch point at once.
            case MotionEvent.ACTION_DOWN: {
                downx=event.getX();
                downy=event.getY();
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                x=(int)event.getX();
                y=(int)event.getY();
                // Keeps the centre half a bitmap from each edge; with a 100-pixel-wide bitmap on a
                // 1080-pixel screen, a touch at x=20 gives x=50 and one at x=1070 gives x=1030.
                if(x<bitmapwidth/2){
                    x=bitmapwidth/2;
                }
                if(x>width-bitmapwidth/2){
                    x=width-bitmapwidth/2;
                }
                if(y<bitmapHeight/2){
                    y=bitmapHeight/2;
                }
                if(y>height-bitmapHeight/2){
                    y=height-bitmapHeight/2;
                }
            }
            break;
        }
        invalidate();

        if(event.getAction()==MotionEvent.ACTION_UP&&isTouchPointInView(x,y)){
            // A tap means the finger moved at most dis (15) pixels on each axis between down and
            // up; a larger move is a drag and fires nothing.
            if(Math.abs(x-downx)<=dis&&Math.abs(y-downy)<=dis){
                if(listener!=null){
                    listener.onclick();
                    return true;
                }
            }

        }
        return true;
    }

    /**
     重写dispatchTouchEvent()
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
               // Returning false for a down outside the bitmap declines the whole gesture, so its
               // later events never reach onTouchEvent; a down inside falls through to normal
               // dispatch.
               if(!isTouchPointInView(ev.getX(),ev.getY())){
                   return false;
               }

            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     判断所点击的点是否在按钮内
     */
    private boolean isTouchPointInView(float x, float y)
    {
        if (x >=this.x-bitmapwidth/2 && x <=this.x+bitmapwidth/2){
            if (y >= this.y-bitmapHeight/2 && y <= this.y +bitmapHeight/2){
                return true;
            }
        }
        return false;
    }

    public interface MyBallListener{
        void onclick();
    }
    public void setMyballLitsener(MyBallListener listener){
        this.listener=listener;
    }
}
