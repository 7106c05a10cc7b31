/*
 * Draws a static ECG-style chart: a pink grid with lines every 10.24 px, every fifth one darker
 * and thicker, then a grey polyline of the array passed to setLineValues. onSizeChanged keeps the
 * height used to place the polyline, and onDraw paints the grid before the waveform. The array
 * must be set before the first draw, because drawBrokenLine reads its length. The min and max used
 * for scaling are fields that persist between draws.
 */
package com.clj.blesample.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class EcgView extends View{
	/**X原点**/
	private int xori=0;
	/**最大Y值**/
	private double maxValueLine=0;
	/**最小Y值**/
	private double minValueLine;
	/**数值**/
	double[] linedata;
	/**最大折线数**/
	private double number=1;
	/**网格画笔**/
	public Paint mPaint;
	/**普通网格颜色**/
	private int mGridColor = Color.parseColor("#f7aaad");
	/**普通小网格颜色**/
	private int mSGridColor =Color.parseColor("#ffd3ce");
	/**小网格宽度**/
	private int widthOfSmallGird ;
	/**横向的大网格数*5**/
	private int horizontalBigGirdNum;
	/**纵向的大网格数*5**/
	private int verticalBigGirdNum ;
	/**控件的宽**/
	private int width ;
	/**控件的高**/
	private int height;
	/**第一个点的X坐标**/
	private int firstPointX;
	/**log输出标签**/
	private static final String TAG="Electrocardiogram";
	private int DEFAULT_RECT=25;
	/**采样率**/
	private int SAMPLINGRATE_256 = 256;
	/**偏移采样调节**/
	private int offsetBS = 1;
	/**
	 * The waveform's vertical span is intervalY * (lableCountY - 1) = 3 * 49 = 147 px between the
	 * smallest and largest value seen.
	 */
	private int lableCountY=50;//纵坐标数目
    private int intervalY=3;//纵坐标值自增值
    private int paddingDown=5;//格子距离下边界的数据高度
    private int intervalX=5;//横坐标值自增值
    private int leftRightExtra=intervalX/3;
	public EcgView(Context context, AttributeSet attrs){
		super(context, attrs);
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

	}
	public EcgView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
	
	}
	@Override
	protected void onDraw(Canvas canvas) {//绘制函数
		super.onDraw(canvas);
		drawGird(canvas);
		drawBrokenLine(canvas);
	}
	/**画网格方法
	 * @param canvas (Canvas)画布**/
	private void drawGird(Canvas canvas) {
		
		// With width 1024: stepX = 4, small cell = 25 * 4 = 100, n = 1024 / 100 = 10.24. n is
		// always 256 / 25 whatever the size, and the loop bound is width * 25 / 256, so the last
		// line lands on the right edge.
		float stepX= getWidth()/ (SAMPLINGRATE_256 * 1.0f / offsetBS);
		float stepY= getHeight()/ (SAMPLINGRATE_256 * 1.0f / offsetBS);
		float widthOfSmallGird= stepX * DEFAULT_RECT;
		float widthOfSmallGird_V= stepY * DEFAULT_RECT;
		float n = getWidth() / widthOfSmallGird;
		for (int i = 0; i <= widthOfSmallGird; i++) {
            mPaint.setColor(mSGridColor);
            mPaint.setStrokeWidth(1);
            canvas.drawLine(i * n, 0, i*n,getHeight(), mPaint);
            // Every fifth line is drawn again in the darker colour with a wider stroke, giving big
            // cells of 51.2 px.
            if(i%5==0){
            	mPaint.setColor(mGridColor);
            	mPaint.setStrokeWidth(1.5f);
                canvas.drawLine(i * n, 0, i*n,getHeight(), mPaint);
                
            }
		}
		for (int j = 0; j <= widthOfSmallGird_V; j++) {
            mPaint.setColor(mSGridColor);
            mPaint.setStrokeWidth(1);
            // Horizontal lines reuse n, so both directions share 10.24 px spacing; for height 512
            // the bound is 50 and the last line sits at y = 512.
            canvas.drawLine(0, j*n, getWidth(),j*n, mPaint);
            if(j%5==0){
            	mPaint.setColor(mGridColor);
            	mPaint.setStrokeWidth(1.5f);
                canvas.drawLine(0, j*n, getWidth(),j*n, mPaint);
                
            }
		}
		mPaint.setColor(mGridColor);
    	mPaint.setStrokeWidth(1.5f);
        canvas.drawLine(0, 1.5f, getWidth(),1.5f, mPaint);
	}
	/**画折线方法（即波形表达）
	 * @param canvas (Canvas)画布**/
	private void drawBrokenLine(Canvas canvas) {
		canvas.save();
        double scale;
        Log.i(TAG,"length:"+linedata.length);
        // maxValueLine and minValueLine start at 0 and are never reset, so the range always
        // includes 0 and only widens across redraws.
        for (int i = 0; i < linedata.length; i++) {
            if (linedata[i] > maxValueLine) {
                maxValueLine = linedata[i];
            }
            if (linedata[i] < minValueLine) {
                minValueLine = linedata[i];
            }
        }
        // Equal min and max give scale 0 and a flat line; a range of 0..294 gives scale 147 / 294
        // = 0.5.
        scale = maxValueLine == minValueLine ? 0 : (intervalY * (lableCountY - 1)) / (maxValueLine - minValueLine);
        Path linePath = new Path();//实例折曲线路径
        for (int i = 0; i < linedata.length; i++) {//绘制折线
            if (i == 0) {
                // y = height - 6 - (value - min) * scale, where 6 is paddingDown 5 plus
                // leftRightExtra 5 / 3 = 1; with height 400, min 0 and scale 0.5, a value of 294
                // sits at 247. Points step 5 px right.
                linePath.moveTo(firstPointX, (float) (height-paddingDown-leftRightExtra-linedata[i] * scale + minValueLine * scale));
            } else {
                linePath.lineTo(firstPointX + intervalX * i, (float) (height-paddingDown-leftRightExtra-linedata[i] * scale + minValueLine * scale));
            }
        }
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//实例化折线路径画笔
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(4.0f);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, linePaint);//绘制折线路径
        canvas.restore();
	}
	public void setLineValues(double[] lineValues) {
        this.linedata = lineValues;
    }
    public void setMaxLineNumber(int maxNumber) {
        this.number = maxNumber;
    }
}
