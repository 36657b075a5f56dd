/*
 * Provides a MainScreen with a grey background that can show a centred, animated busy indicator
 * and swallow user input while it runs. setBusy loads a horizontal strip of imCount frames from
 * busy.png and starts a Timer whose Animate task advances frame every 200 ms and asks the event
 * thread to repaint. paint then copies the current frame's slice out of the strip. setNotBusy
 * cancels the timer and repaints once without the indicator. The isbusy flag is shared by paint
 * and by each key and navigation handler.
 */
package biz.teldelor.objects;

import java.util.Timer;
import java.util.TimerTask;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Display;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.MainScreen;
import net.rim.device.api.ui.decor.Background;
import net.rim.device.api.ui.decor.BackgroundFactory;

public class AdvancedMainScreen extends MainScreen{
	
	
	int mScrWidth = Display.getWidth();
	int mScrHeight = Display.getHeight();
	int mImgWidth=0;
	int mImgHeight=0;
	/**
	 * Count of equal-width frames in the strip; each frame is mImgWidth/imCount pixels wide.
	 */
	int imCount=12;
	Bitmap busy=null;
	
	int frame=3;
	boolean isbusy=false;
	
	Animate animate=null;
	Timer timer=null;
	
	/**
	 * Bounds of the frame that paint last drew.
	 */
	int rx=0;
	int ry=0;
	int rw=0;
	int rh=0;
	
	public AdvancedMainScreen(long style) {
		super(style);
		Background bg = BackgroundFactory.createSolidBackground(0x4E4E4E);
		getMainManager().setBackground(bg);
	}
	
	public void setBusy(){
		
		busy = Bitmap.getBitmapResource("busy.png");
		
		mImgWidth=busy.getWidth();
		mImgHeight=busy.getHeight();
		
		isbusy=true;

		timer=new Timer();
		animate= new Animate(this);
		timer.schedule(animate, 0, 200);
	}
	
	public void setNotBusy(){
		if(isbusy){
			isbusy=false;
			if(timer!=null) {
				timer.cancel(); //Terminate the timer thread
			}
			// Repaint so that paint, now seeing isbusy false, leaves the indicator out.
			invalidate();
		}
		
	}
	
	private void forcePaint()
    {
		
        // frame starts at 3, so the first tick shows frame index 4.
        frame++;
        // Wraps after the last frame: with imCount 12 the sequence runs 10, 11, 0.
        if(frame==imCount) frame=0;

		// Runs on the Timer thread, so the repaint is handed to the event thread; invokeAndWait
		// holds the timer thread until invalidate has run.
		UiApplication.getUiApplication().invokeAndWait(new Runnable() {
	        public void run() {
	        	invalidate(); // Pass to the event thread.
	        }
	    });
        
    }
	
	protected void paint(Graphics graphics)
    {
        super.paint(graphics);
        if (isbusy) {
        	// Draw the current frame of the busy animation strip, centred on screen
        	int x=(mScrWidth/2)-((mImgWidth/imCount)/2);
        	int y=(mScrHeight/2)-(mImgHeight/2);
        	rx=x;
        	ry=y;
        	rw=(mImgWidth/imCount);
        	rh=mImgHeight;
        	// The source x picks the frame's slice: with a 600-pixel strip each frame is 50 wide,
        	// so frame 4 starts at 200.
        	graphics.drawBitmap(x, y, (mImgWidth/imCount), mImgHeight, busy, ((mImgWidth/imCount)*frame), 0);
        	
        }
    }
	
	//Wraps around the forcePaint() method so we can schedule it into a timer
    private static class Animate extends TimerTask
    {
        private final AdvancedMainScreen screen;       
        private Animate(AdvancedMainScreen screen)
        {
           this.screen = screen;
        }             
        public void run()
        {
            screen.forcePaint();
            System.out.println("Timer kicked **********!!!!!!!!"+screen.frame);
        }
    }
    
    public boolean keyChar(char key, int status, int time)  
    {  
    	// While busy, returning true marks the event as consumed so the screen never handles it;
    	// every handler below does the same.
    	if(! isbusy)
    		return super.keyChar(key, status, time);  
    	else
    		return true;
    } 
    public boolean keyDown(int keycode, int time) {
    	if(! isbusy)
    		return super.keyDown(keycode, time);
    	else
    		return true;
    }
    public boolean keyRepeat(int keycode, int time) {
    	if(! isbusy)
    		return super.keyRepeat(keycode, time);
    	else
    		return true;
    }
    public boolean keyStatus(int keycode, int time) {
    	if(! isbusy)
    		return super.keyStatus(keycode, time);
    	else
    		return true;
    }
    public boolean keyUp(int keycode, int time) {
    	if(! isbusy)
    		return super.keyUp(keycode, time);
    	else
    		return true;
    }
    protected boolean navigationClick(int status, int time) {
    	if(! isbusy)
    		return super.navigationClick(status, time);
    	else
    		return true;
    }
    protected boolean navigationMovement(int dx, int dy, int status, int time) {
    	if(! isbusy)
    		return super.navigationMovement(dx, dy, status, time);
    	else
    		return true;
    }
}
