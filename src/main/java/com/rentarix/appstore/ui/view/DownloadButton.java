/*
 * A text button that paints a download progress bar and a state label itself. onDraw first fills a
 * rounded rectangle up to progress / maxProgress and stores that ratio, then draws the label, so
 * the two calls must keep this order. setDownloadState swaps the background and label for each
 * DownloadState. In STARTED the label becomes a percentage, and in STARTED or STOPPED the label
 * changes colour where the fill edge crosses it. Progress and text setters redraw through refresh,
 * which invalidates directly on the main thread and posts the invalidate from any other thread.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.download.DownloadState;

public class DownloadButton extends TextView
{
    /**
     * Divisor for both the percentage label and the fill ratio, which is why setMaxProgress
     * rejects zero.
     */
    private int maxProgress = 100;
    private int progress = 0;
    private int progressColor;
    private int textColor;

    private DownloadState downloadState = DownloadState.STOPPED;

    private String buttonText;
    private String defaultText;

    private int cornerRadius;

    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF progressRect;

    private LinearGradient textGradient;

    private LinearGradient progressGradient;

    /**
     * Written by drawProgress and read by drawText in the same onDraw, in the two states that use
     * it.
     */
    private float progressRatio;

    private OnClickListener onClickListener;
    /**
     * Opaque white, used for the part of the label that lies over the filled progress.
     */
    private int defaultTextColor = 0xFFFFFFFF;

    /**
     * Loaded by showFinished; this colour and the two below are each read by drawText only in
     * their own state.
     */
    private int finishedColor;

    private int errorColor;
    private int waitingColor;

    public DownloadButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);

        progressColor = attributes.getColor(2, context.getResources().getColor(R.color.color_df5b5b));
        textColor = attributes.getColor(5, Color.GRAY);

        progress = attributes.getInteger(0, 0);
        maxProgress = attributes.getInteger(1, 100);
        // Sends the attribute through setMaxProgress, so a layout that gives 0 throws here.
        setMaxProgress(maxProgress);
        cornerRadius = attributes.getDimensionPixelSize(4, ScreenUtil.dpToPx(15.0F));

        defaultText = attributes.getString(3);
        setButtonText(defaultText);
        attributes.recycle();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The text size is copied once, so a later setTextSize changes the TextView but not the
        // label drawn here.
        textPaint.setTextSize(getTextSize());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }
    }

    public int getProgress()
    {
        return progress;
    }

    public synchronized void setProgress(int progress)
    {
        // Out-of-range values are ignored without error: with a max of 100, either 101 or -1
        // leaves progress as it was.
        if(progress > maxProgress || progress < 0)
        {
            return;
        }

        this.progress = progress;

        refresh();
    }

    public synchronized void setButtonText(String text)
    {
        this.buttonText = text;
        refresh();
    }

    public String getButtonText()
    {
        return buttonText;
    }

    public synchronized void setButtonText(int resId)
    {
        setButtonText(getResources().getString(resId));
    }

    @Override
    public CharSequence getText()
    {
        // Returns the text stored by setButtonText, not the TextView's own text.
        return getButtonText();
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public synchronized void setDownloadState(DownloadState state)
    {
        // A null state keeps the current one, so setDownloadState(null) just reapplies that
        // state's look.
        if (state != null) {
            downloadState = state;
        }
        switch (downloadState) {
            case WAITING:
                showWaiting();
                break;
            case STARTED:
                showDownloading();
                break;
            case STOPPED:
                showPaused();
                break;
            case FINISHED:
                showFinished();
                break;
            case ERROR:
                setProgress(0);
                showError();
                break;
            // Any other state clears progress and restores the text read from the layout.
            default:
                setProgress(0);
                setButtonText(defaultText);
        }
    }

    private void showWaiting(){
        setProgress(0);
        setBackgroundResource(R.drawable.btn_gray);
        waitingColor = getResources().getColor(R.color.color_999999);
        setButtonText(R.string.download_state_waiting);
    }

    private void showDownloading(){
        // The text is left as it is, because drawText shows a percentage in this state.
        setBackgroundResource(R.drawable.btn_download_game);
        refresh();
    }

    private void showPaused(){
        setBackgroundResource(R.drawable.btn_download_game);
        setButtonText(R.string.download_state_pausing);
    }

    private void showError(){
        setProgress(0);
        setBackgroundResource(R.drawable.btn_gray);
        errorColor = getResources().getColor(R.color.color_f36c60);
        setButtonText(R.string.download_state_retry);
    }

    private void showFinished(){
        setButtonText(R.string.download_state_game_install);
        setBackgroundResource(R.drawable.btn_download_red);
        finishedColor = getResources().getColor(R.color.white);
        setProgress(0);
    }

    @Override
    public void setTextColor(int color)
    {
        super.setTextColor(color);
        textColor = color;
    }

    public int getMaxProgress()
    {
        return maxProgress;
    }

    public synchronized void setMaxProgress(int maxProgress)
    {
        // Zero is rejected because drawText and drawProgress both divide by this value.
        if(maxProgress == 0)
        {
            throw new IllegalArgumentException("非法参数：最大进度必须大于0.max must be greater than 0.");
        }

        this.maxProgress = maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas)
    {
        // The percentage is truncated to an int: progress 37 of a max of 200 gives 18.5, shown as
        // 18%.
        int curProgress = (int) ((float)progress / (float)maxProgress * 100f);

        String showText = buttonText;

        if(downloadState == DownloadState.STARTED)
        {
            showText = curProgress + "%";
        }

        // Baseline that centres the text vertically: half the height minus the mean of descent and
        // ascent; a height of 100, ascent -28 and descent 7 give 50 + 10.5 = 60.5.
        float offset = canvas.getHeight() / 2 - (textPaint.descent() / 2 + textPaint.ascent() / 2);
        float textWidth = textPaint.measureText(showText);

        switch (downloadState) {
            case WAITING:
                textPaint.setShader(null);
                textPaint.setColor(waitingColor);
                canvas.drawText(showText, (getMeasuredWidth() - textWidth) / 2, offset, textPaint);
                break;
            case STARTED:
            case STOPPED:
                // The fill edge in pixels, from the ratio that drawProgress has just stored.
                float progressX = getMeasuredWidth() * progressRatio;
                float leftX = getMeasuredWidth() / 2 - textWidth / 2;
                float rightX = getMeasuredWidth() / 2 + textWidth / 2;

                float gradientWidth = textWidth;
                // Fraction of the label's width lying left of the fill edge; a width of 240, a
                // label 60 wide and a ratio of 0.5 give an edge at 120 and a label from 90 to 150,
                // so 30 / 60 = 0.5.
                float gradientCenterWidth = gradientWidth / 2 - getMeasuredWidth() / 2 + progressX;
                float gradientRatio = gradientCenterWidth / gradientWidth;

                // Before the fill reaches the label it is all textColor, and once the fill passes
                // its right end it is all white.
                if(progressX <= leftX)
                {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                }
                else if(leftX < progressX && progressX <= rightX)
                {
                    // Two stops 0.001 apart form a hard edge, with white left of the fill edge and
                    // textColor right of it, clamped beyond the label's ends.
                    textGradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2, 0, (getMeasuredWidth() + textWidth) / 2, 0,
                            new int[] { defaultTextColor, textColor }, new float[] { gradientRatio, gradientRatio + 0.001f }, Shader.TileMode.CLAMP);

                    textPaint.setColor(textColor);
                    textPaint.setShader(textGradient);
                }
                else
                {
                    textPaint.setShader(null);
                    textPaint.setColor(defaultTextColor);
                }
                canvas.drawText(showText, (getMeasuredWidth() - textWidth) / 2, offset, textPaint);
                break;
            case ERROR:
                textPaint.setShader(null);
                textPaint.setColor(errorColor);
                canvas.drawText(showText, (getMeasuredWidth() - textWidth) / 2, offset, textPaint);
                break;
            case FINISHED:
                textPaint.setShader(null);
                textPaint.setColor(finishedColor);
                canvas.drawText(showText, (getMeasuredWidth() - textWidth) / 2, offset, textPaint);
                break;
            default:
                textPaint.setShader(null);
                textPaint.setColor(textColor);
                canvas.drawText(showText, (getMeasuredWidth() - textWidth) / 2, offset, textPaint);
        }
    }

    private void drawProgress(Canvas canvas)
    {
        switch (downloadState) {
            case WAITING:
                break;
            case STARTED:
            case STOPPED:
                progressPaint.setStyle(Paint.Style.FILL);
                progressPaint.setColor(progressColor);

                progressRect = new RectF();

                if(cornerRadius == 0)
                {
                    // A zero radius becomes half the measured height, giving a pill shape, and the
                    // field keeps that value afterwards.
                    cornerRadius = getMeasuredHeight() / 2;
                }

                progressRect.left = 2;
                progressRect.top = 2;
                progressRect.right = getMeasuredWidth() - 2;
                progressRect.bottom = getMeasuredHeight() - 2;

                // Adding 0f forces float division: progress 30 of a max of 120 gives 0.25.
                progressRatio = progress / (maxProgress + 0f);

                // A hard stop at the ratio paints progressColor up to the fill edge and
                // transparent beyond it, so one rounded rectangle shows the partial fill.
                progressGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                        new int[] { progressColor, 0 }, new float[] { progressRatio, progressRatio + 0.001f }, Shader.TileMode.CLAMP);

                progressPaint.setColor(progressColor);
                progressPaint.setShader(progressGradient);

                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
                break;
            case ERROR:
            case FINISHED:
                break;
            default:
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Pixel sizes that replace any AT_MOST (wrap_content) dimension; when neither side is
        // AT_MOST, the size from super.onMeasure stands.
        int width = 240;
        int height = 100;

        if(widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST)
        {
            setMeasuredDimension(width, height);
        }
        else if(widthSpecMode == MeasureSpec.AT_MOST)
        {
            // The other side takes its spec size as given, even when that spec is UNSPECIFIED.
            setMeasuredDimension(width, heightSpecSize);
        }
        else if(heightSpecMode == MeasureSpec.AT_MOST)
        {
            setMeasuredDimension(widthSpecSize, height);
        }
    }

    private synchronized boolean isMainThread()
    {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private synchronized void refresh()
    {
        // invalidate must run on the UI thread, so calls from other threads use postInvalidate.
        if(isMainThread())
        {
            invalidate();
        }
        else
        {
            postInvalidate();
        }
    }

    public OnClickListener getOnClickListener()
    {
        return onClickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener)
    {
        super.setOnClickListener(onClickListener);
        // Stored so that getOnClickListener can return it.
        this.onClickListener = onClickListener;
    }
}
