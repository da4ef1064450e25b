/*
 * Makes ViewPager page vertically by swapping each touch event's x and y, scaled to the view's
 * size, before the base class handles it, while DefaultTransformer places the pages vertically.
 * Short taps are reported to an optional MclickListener using the unswapped coordinates.
 */
package com.talviren.commonlib.weight.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talviren.commonlib.weight.verticalviewpager.transforms.DefaultTransformer;

public class VerticalViewPager extends ViewPager {
    private MclickListener listener;
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false,new DefaultTransformer());
    }

    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();

        float height = getHeight();

        // In a 1080x1920 view, (540, 480) becomes (270, 960), and a second swap gives back (540,
        // 480).
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent  event){

        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(event));

        // The event is changed in place, so it has to be restored for the rest of the dispatch.
        swapTouchEvent(event); // Returns touch event's coordinates to as before

        return  intercepted;
    }

    private float touchX;
    private float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            touchX = ev.getX();
            touchY = ev.getY();
        } else if (ev.getAction()==MotionEvent.ACTION_UP){
            // Down at (100, 200) and up at (106, 208) are exactly 10 px apart, so that is not a
            // click.
            double distance = Math.sqrt(Math.pow(touchX - ev.getX(), 2)+Math.pow(touchY - ev.getY(), 2));
            if(distance<10){
                if (listener!=null){
                    listener.click();
                }
            }
        }
        return super.onTouchEvent(swapTouchEvent(ev));
    }

    public MclickListener getListener() {
        return listener;
    }

    public void setListener(MclickListener listener) {
        this.listener = listener;
    }

    public interface MclickListener {
        void click();
    }
}
