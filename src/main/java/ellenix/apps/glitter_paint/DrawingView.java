/*
 * Paints finger strokes onto an off-screen bitmap that onDraw copies to the screen. Touch events
 * build a smoothed Path, which onDraw draws live over the bitmap until ACTION_UP commits it
 * through drawCanvas and resets it. brushPaint is one shared paint that the colour, pattern,
 * opacity, shadow, erase and fill setters all change, so the order of their calls decides how the
 * brush finally looks. Stamp mode skips the path and draws an image on each touch-down instead.
 * Handled touches may also switch Draw's button flipper and are passed on to Draw.particleView.
 */
package ellenix.apps.glitter_paint;

import ellenix.apps.glitter_paint.app.App;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class DrawingView extends View 
{
        
    /**
     * The stroke in progress: onDraw draws it live over the bitmap, and ACTION_UP commits it to
     * drawCanvas and then resets it.
     */
    private Path strokePath;
    private Paint brushPaint;
    /**
     * drawCanvas always targets canvasBitmap; the two are replaced together whenever the drawing
     * is reset or given a background.
     */
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;
    
    private float brushSize;
    private float lastBrushSize;
    private boolean eraseMode = false;
    public static boolean debugEnabled = false;
    
    private float[] xPoints;
    private float[] yPoints;
    /**
     * The last point accepted by smoothLineTo; moves shorter than its threshold do not update it.
     */
    private float lastTouchX;
    private float lastTouchY;
    
    private float pivotX;
    private float pivotY;
    
    private float offsetX;
    private float offsetY;


    private Bitmap brushImage;
    private Bitmap stampImage;
    
    private StampSize stampSize;
    Random random;
    int stepCounter = 0;
    Bitmap patternBitmap;
    BitmapShader patternShader;
    Matrix rotationMatrix;
    Bitmap rotatedBitmap;
    private int brushColor = 0xFFE70000; // default: red
    private float effectSize = 15;
    private Paint bitmapPaint;
    private boolean glitteryMode = false;
    /**
     * Static, so every DrawingView shares one opacity value, held as a 0 to 255 alpha.
     */
    public static int brushOpacity = 0xFF;
    String brushName = "brush_b0";
    TextPaint textPaint = new TextPaint();
    int selectedIndex = 0;
    /**
     * True from ACTION_DOWN until the first handled move, so a tap with no movement is drawn as a
     * single point.
     */
    boolean pointPending = false;
    BlurMaskFilter blurFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL); 
    int lastColor = 1;
    int rotationAngle = 0;
    /**
     * Static and shared by all instances; setKaleidoscopeCount grows it and clearStrokeLists
     * empties its entries.
     */
    private static ArrayList<ArrayList<Path>> strokeLists = new ArrayList<ArrayList<Path>>();
    private boolean stampBrushMode = false;
    private boolean customBrush = false;
    private boolean fillMode = false;
    private boolean pocketMode = false;
    private boolean eyeDropperMode = false;
    private boolean sprayMode = false;
    String effectName = "normal";
    int lineStyle = 0;
    int kaleidoscopeCount=0;
    
    //view size and offsets from its centre
    int viewWidth;
    int viewHeight;
    int offsetTop;
    int offsetLeft;

    /**
     * The context is cast to Activity to read display metrics, so this view must be inflated
     * inside an Activity.
     */
    public DrawingView(Context context, AttributeSet attrs){
        super(context, attrs);
        initDrawing();
        loadBrushImages(brushName);
        
        displayMetrics = new DisplayMetrics();
    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
    
    @SuppressLint("NewApi")
    private void initDrawing(){
        //get drawing area setup for interaction
        offsetX = 0;
        offsetY = 0;
        
        xPoints = new float[40];
        yPoints = new float[40];
        
        // The starting width comes from the medium_size integer resource and is also stored as the
        // last size.
        brushSize = getResources().getInteger(R.integer.medium_size);
        lastBrushSize = brushSize;
        strokePath = new Path();
        
        brushPaint = new Paint();
        brushPaint.setColor(brushColor);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // Round joins and caps keep the corners between quad segments and the ends of strokes
        // smooth.
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        
        rotationMatrix = new Matrix();
        // Seeded with the current time, so random sequences differ between runs.
        random = new Random(System.currentTimeMillis());
    }
    
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
    	Log.i("test","w:"+w+", h:"+h);
        super.onSizeChanged(w, h, oldw, oldh);
          viewWidth = w;
          viewHeight = h;
          
          // Example: a 1080 by 1800 view gives offsetTop 760 and offsetLeft 80.
          offsetTop = h/2-140;
          offsetLeft = w/2-460;
          
          pivotX = 0.5f;
          pivotY = 0.5f;
        // Any size change replaces the drawing with a blank white bitmap of the new size.
        resetCanvas();
    }
    
    private void resetCanvas(){
        // Needs viewWidth and viewHeight from onSizeChanged; createBitmap throws when either is
        // zero.
        canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);  
        drawCanvas = new Canvas(canvasBitmap);
        drawCanvas.drawColor(Color.WHITE);
    }
    
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Committed pixels go first, then the unfinished stroke on top, so it shows while the
        // finger is still down.
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(strokePath, brushPaint);
    }
    
    private void smoothLineTo(float x, float y)
    {
        // Moves under 4 px on both axes are ignored, which limits how many segments the path gets.
        final float smooth = 4;
        
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);
        if (dx >= smooth || dy >= smooth) {
            
            // Curves to the midpoint with the previous touch as control point, so segments join
            // smoothly. Example: last (10,10) and new (12,15) give dy 5, so the curve ends at
            // (11,12.5).
            strokePath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
            if(lineStyle==1)
            	strokePath.quadTo(lastTouchX+30, lastTouchY+30, (x + lastTouchX) / 2+30, (y + lastTouchY) / 2+30);
            lastTouchX = x;
            lastTouchY = y;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        
        // Stamp mode handles every action itself and returns true without passing the event to the
        // particle view.
        if (stampBrushMode) {
            drawStamp(event);
            showCanvasView();

        } else {

        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
                strokePath.moveTo(x, y);
                pointPending = true;
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
          
          case MotionEvent.ACTION_MOVE: {
            // This runs even in pocket mode, so moving still switches the button flipper.
            showCanvasView();
              if (!pocketMode){
              	
                  pointPending = false;
                  smoothLineTo(x, y);
                  advanceGlitter();
          }
              break;
          }
          
          case MotionEvent.ACTION_UP: {
              if(!pocketMode) {
                if(pointPending) {
                    // A tap with no handled move draws only a dot.
                    drawCanvas.drawPoint(x, y, brushPaint);
                } else {
                    strokePath.lineTo(x, y);
                    // Commits the stroke into the bitmap, then clears the path so onDraw stops
                    // drawing it live.
                    drawCanvas.drawPath(strokePath, brushPaint);
                    strokePath.reset();
                }
            }
              break;
          }
          
          default: {
                // Other actions, such as cancel, are reported as unhandled, which skips the redraw
                // and the particle forwarding.
                return false;
                }
        }
        
        invalidate();
        // The particle view gets the same event after the drawing path has been updated.
        Draw.particleView.dispatchTouchEvent(event);
              
        }

        return true;
    }
    

    private void advanceGlitter()
    {
        if (glitteryMode) {
            stepCounter++;
            // Every third move turns the pattern a quarter turn: moves 3, 6, 9 and 12 give 90,
            // 180, 270 and then 0.
            if (stepCounter % 3 == 0) {
                rotationAngle = rotationAngle + 90;
                if(rotationAngle % 360 == 0) {
                	rotationAngle = 0;
                }
                // Needs patternBitmap from setPattern or setBack, because rotatePattern reads it
                // directly.
                rotatePattern();
            }
        }
    }
    
    private void showCanvasView(){
        // Unless the flipper shows child 3 or the eyedropper is active, drawing switches it to
        // child 1.
        if(Draw.buttonFlipper.getDisplayedChild()!=3) {
            if (!eyeDropperMode) {
                Draw.buttonFlipper.setDisplayedChild(1);
            }
        }
    }
    
    int getLastColor() {
    	return lastColor;
    }
    
    public void setColor(String newColor){
        try {
            // parseColor throws on unknown strings, and the catch leaves the brush colour
            // unchanged.
            brushColor = Color.parseColor(newColor);
            applyBrushPaint();
        } catch (Exception e) {
            // Ignore colours that cannot be parsed
            e.printStackTrace();
        }
    }
    
    public void applyBrushPaint(){
        invalidate();
        // setColor also resets alpha from the colour, so setBrushOpacity must come last to restore
        // the opacity.
        brushPaint.setColor(brushColor);
        // The shadow radius is effectSize, so this is where a value from setEffectSize becomes
        // visible.
        brushPaint.setShadowLayer(effectSize, 0, 0, Color.BLACK);
        brushPaint.setShader(null);
        setBrushOpacity(brushOpacity);
    }

    /**
     * The pattern is scaled to the whole drawing canvas, so drawCanvas must already exist. White
     * lets the shader's colours through, and opacity is applied again as in setPattern.
     */
    public void setBack(String newPattern){
        invalidate();
        // A zero radius removes any shadow layer.
        brushPaint.setShadowLayer(0, 10, 10, Color.BLACK);
        int patresid = getResources().getIdentifier(newPattern, "drawable", App.getInstance().getPackageName());
        // patternBitmap keeps the unscaled image, so rotatePattern later rotates that image and
        // not the scaled tile.
        patternBitmap = BitmapFactory.decodeResource(getResources(), patresid);
        patternShader = new BitmapShader(Bitmap.createScaledBitmap(patternBitmap, drawCanvas.getWidth(), drawCanvas.getHeight(), false),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setShader(patternShader);
        setBrushOpacity(brushOpacity);
    }
    
    /**
     * Replaces the drawing with a white bitmap of the view size and stretches the photo over it,
     * so earlier strokes are lost.
     */
    public void setCameraBackGround(Bitmap bitmap){
    	invalidate();
    	Drawable drawable=new BitmapDrawable(bitmap);
    	canvasBitmap=Bitmap.createBitmap (viewWidth,viewHeight,Bitmap.Config.ARGB_8888);
    	drawCanvas = new Canvas(canvasBitmap);
    	drawCanvas.drawColor(Color.WHITE);
    	drawable.setBounds(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight());
    	drawable.draw(drawCanvas);
    }
    
    /**
     * Does the same replacement as setCameraBackGround, for a gallery image.
     */
    public void setGalleryBackGround(Bitmap bitmap){
    	invalidate();
    	Drawable drawable=new BitmapDrawable(bitmap);
    	canvasBitmap=Bitmap.createBitmap (viewWidth,viewHeight,Bitmap.Config.ARGB_8888);
    	drawCanvas = new Canvas(canvasBitmap);
    	drawCanvas.drawColor(Color.WHITE);
    	drawable.setBounds(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight());
    	drawable.draw(drawCanvas);
    }
    
    public void setPattern(String newPattern){
        invalidate();
        brushPaint.setShadowLayer(0, 10, 10, Color.BLACK);
        
        int patresid = getResources().getIdentifier(newPattern, "drawable", App.getInstance().getPackageName());
        patternBitmap = BitmapFactory.decodeResource(getResources(), patresid);
        // The tile keeps its own size and repeats in both directions.
        patternShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setShader(patternShader);
        setBrushOpacity(brushOpacity);
    }
    
    public void rotatePattern()
    {
        rotationMatrix.setRotate(rotationAngle);
        // Each call allocates a new rotated copy; at 90 or 270 degrees a non-square tile swaps its
        // width and height.
        rotatedBitmap = Bitmap.createBitmap(patternBitmap, 0, 0,
                                            patternBitmap.getWidth(),
                                            patternBitmap.getHeight(),
                                            rotationMatrix, false);
        patternShader = new BitmapShader(rotatedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        brushPaint.setColor(Color.WHITE);
        // Alpha is set after setColor, since setColor would overwrite it.
        brushPaint.setAlpha(brushOpacity);
        brushPaint.setShader(patternShader);
    }

    public void setBrushOpacity(float newOpacity)
    {
        // Rounded to an int alpha, so 127.6 becomes 128.
        brushOpacity = Math.round(newOpacity);
        brushPaint.setAlpha(brushOpacity);
    }
    
    public void setBrushSize(float newSize)
    {
        brushSize = newSize;
        lastBrushSize = brushSize;
        brushPaint.setStrokeWidth(brushSize);
    }
    
    public void setEffectSize(float newSize)
    {

        effectSize = newSize;
        setEffect(effectName);

    }
    
    public void setLastBrushSize(float lastSize)
    {
        lastBrushSize=lastSize;
    }
    
    public float getLastBrushSize()
    {
        return lastBrushSize;
    }
    
    public void setErase(boolean isErase)
    {
        eraseMode = isErase;
        // With CLEAR, committed strokes turn pixels transparent instead of painting a colour.
        if(eraseMode)
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        else brushPaint.setXfermode(null);
    }
    
    public boolean getErase()
    {
        return eraseMode;
    }
    
    public void clearCanvas()
    {
        // Wipes to transparent, empties the stroke lists, then resetCanvas swaps in a fresh white
        // bitmap.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        clearStrokeLists();
        resetCanvas();
        invalidate();
    }
    
    public void setGlittery(boolean enabled) {
        glitteryMode = enabled;
    }
    
    public void setStampBrushMode(boolean enabled) {
        stampBrushMode = enabled;
    }
    
    public void setStampBitmap(String stampName) {
    	 int imgresid = getResources().getIdentifier(stampName, "drawable", App.getInstance().getPackageName());
         stampImage = BitmapFactory.decodeResource(getResources(),imgresid);
         // stampSize follows the new image so drawStamp keeps stamps centred.
         stampSize = new StampSize(stampImage.getWidth(), stampImage.getHeight());
    }

    /**
     * Only ACTION_DOWN stamps, centred on the touch. The offsets come from stampSize, which follows
     * the stamp image.
     */
    void drawStamp(MotionEvent event)
    {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // Example: a 100 by 60 stamp touched at (300,200) is drawn with its corner at
                // (250,170).
                drawCanvas.drawBitmap(stampImage, x - (stampSize.width / 2), y - (stampSize.height / 2), null);
                break;
        }

        // Redraws after every event, including those that stamp nothing.
        invalidate();
    }

    public void setCustomBrushBoolean(boolean enabled) {
        customBrush = enabled;
    }

    public void setFillMode(boolean enabled) {
        fillMode = enabled;
        if (fillMode) {
            // FILL paints the area the stroke path encloses instead of its outline.
            brushPaint.setStyle(Paint.Style.FILL);
        } else {
            brushPaint.setStyle(Paint.Style.STROKE);
        }
    }
    
    public void setPocketFillMode(boolean enabled) {
        // Writes the same flag as setPocketMode.
        pocketMode = enabled;
    }
    
    public boolean getFillMode() {
        return fillMode;
    }
    
    void loadBrushImages(String imageName)
    {
        // Both bitmaps decode the same resource, and stampSize is measured from brushImage.
        int brushresid = getResources().getIdentifier(imageName, "drawable", App.getInstance().getPackageName());
        brushImage = BitmapFactory.decodeResource(App.getInstance().getResources(), brushresid);
        stampImage = BitmapFactory.decodeResource(App.getInstance().getResources(), brushresid);
        stampSize = new StampSize(brushImage.getWidth(), brushImage.getHeight());
    }

    /**
     * Clears the mask filter and shadow and restores the colour with the current opacity. effectSize
     * only takes effect again through applyBrushPaint.
     */
    public void setEffect(String effect) {
        effectName = effect;
        brushPaint.setMaskFilter(null);
        brushPaint.setColor(brushColor);
        setBrushOpacity(brushOpacity);
        brushPaint.setShadowLayer(0, 0, 0, Color.BLACK);
    }

    public void setEyeDropperMode(boolean enabled) {
        eyeDropperMode = enabled;
    }
    
    public void setSprayMode(boolean enabled) {
        sprayMode = enabled;
    }
    
    public void setPocketMode(boolean enabled){
    	pocketMode = enabled;
    }
    
    public void setLineStyle(int style) {
    	lineStyle = style;
    }

    public void setKaleidoscopeCount(int count){
    	kaleidoscopeCount = count;
    	while (strokeLists.size() < count * 2) strokeLists.add(new ArrayList<Path>());
    
    }
    
    public void clearStrokeLists(){
    	 // Indices run up to kaleidoscopeCount*2, and setKaleidoscopeCount has made sure that many
    	 // entries exist.
    	 for(int i=0; i< kaleidoscopeCount * 2; i++){
         	if(strokeLists.get(i) != null && strokeLists.get(i).size() > 0){
         		// Removes from the end; the inner lists stay allocated and only their paths are
         		// dropped.
         		for(int j=strokeLists.get(i).size()-1; j>=0; j--){
         			strokeLists.get(i).remove(j);
         		}
         	}
         }
    
    }

    
    /**
     * Filled in the constructor with the metrics of the default display.
     */
    private DisplayMetrics displayMetrics;

}
