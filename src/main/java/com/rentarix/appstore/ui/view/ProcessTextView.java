/*
 * Draws a download button on top of a TextView: a horizontal progress fill and a centered label
 * whose text and colors follow a DownloadState. setDownloadState picks a label from string
 * resources and may reset progress, while setProgress and setButtonText store their value and ask
 * for a redraw through refreshView, from whichever thread calls them. Each frame, onDraw runs
 * drawProgressBar before drawProgressText, because the bar pass computes the progressFraction the
 * label pass reads. Both passes share one Paint, so each branch sets the shader and color it needs
 * before drawing.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.download.DownloadState;

/**
 * 支持动态设置按钮的文本<br>
 * Support change button text.
 */
public class ProcessTextView extends TextView {
    /**
     * Kept within 0..maxProgress by setProgress; both the percentage label and the bar edge come
     * from progress / maxProgress.
     */
    private int progress = 0;
    private int maxProgress = 100;
    private String buttonText;//按钮文本<br>button text
    private String defaultText;
    private int textColor;
    private RectF progressRect;
    private Rect bounds;
    /**
     * Opaque black, used for the part of the label the progress bar has already passed.
     */
    private int trackColor = 0xFF000000;
    /**
     * Starts as STOPPED, so a new button is drawn as paused, with a bar and progress-dependent
     * label colors, until setDownloadState is called.
     */
    private DownloadState downloadState = DownloadState.STOPPED;
    private DownloadStateListener stateListener;
    private int progressStartColor;
    private int lightColor;
    private int progressEndColor;
    private int finishedTextColor;
    private int whiteColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickListener clickListener;
    private LinearGradient progressGradient;
    private LinearGradient textGradient;
    /**
     * Written by drawProgressBar and read by drawProgressText in the same frame; it stays between
     * 0 and 1 while progress stays in range.
     */
    private float progressFraction;

    public ProcessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProcessTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    /**
     * 获取View相关属性，如xml布局文件中设置的属性
     *
     * @param context   上下文对象
     * @param attrs     属性值
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Black is the label color for FINISHED; white is the default-label color and the paint
        // color set when progress is reset to 0.
        finishedTextColor = getResources().getColor(R.color.black);
        whiteColor = getResources().getColor(R.color.white);
        lightColor = getResources().getColor(R.color.white);
        // 获取xml中设置的属性<br>get custom style attributes from the XML resource
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);
        //默认为透明色<br>progress color defaults to transparent
        progressStartColor = attributes.getColor(2,context.getResources().getColor(R.color.transparent));
        // Attributes are read by index within the DownloadButton styleable: 0 progress, 1 max
        // progress, 2 progress start color, 3 label, 5 text color.
        textColor = attributes.getColor(5,Color.WHITE);
        progress = attributes.getInteger(0, 0);
        maxProgress = attributes.getInteger(1, 100);
        // A max of 0 in XML throws here, so inflation fails.
        setMaxProgress(maxProgress);

        // 获取文本值<br>get custom button text
        defaultText = attributes.getString(3);
        // The XML label is also kept in defaultText, which setDownloadState's default branch
        // restores.
        setButtonText(defaultText);
        attributes.recycle();// 回收资源<br>recycle object

        // 设置绘制相关属性<br>initialize draw style
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        // setLayerType exists only from API 11, hence the check; on those versions the view is
        // drawn into a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param currentProgress 当前进度，范围是0-maxProgress
     */
    public synchronized void setProgress(int currentProgress) {
        //当前进度超过最大，或者当前进度小于0，拒绝设置进度值<br>unusual values are not setteable.
        if (currentProgress > maxProgress || currentProgress < 0) {
            // Out-of-range values are dropped without a redraw; with max 100, both 101 and -1
            // leave the old progress in place.
            return;
        }
        //当调用progress=0时抹去进度条画笔依稀的颜色残留。<br>erase the residual color,this can let you choose color arbitrarily
        if (currentProgress == 0) {
            paint.setColor(whiteColor);
        }
        this.progress = currentProgress;
        // Safe to call off the UI thread, because refreshView picks invalidate or postInvalidate.
        refreshView();
    }

    /**
     * 设置按钮文本<br>
     * 此方法可直接在子线程调用<br>
     * set button text<br>
     * this method can call from where thread
     *
     * @param buttonText 要显示的按钮文本<br>button text will be displayed
     */
    public synchronized void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        refreshView();
    }

    /**
     * 获取按钮显示文本<br>get button text which will show on button
     *
     * @return 按钮文本<br>button text
     */
    public String getButtonText() {
        return this.buttonText;
    }

    /**
     * 设置按钮文本<br>
     * 此方法可直接在子线程调用<br>
     * set button text<br>
     * this method can call from where thread
     *
     * @param resId string resource which will show on button
     */
    public synchronized void setButtonText(int resId) {
        // Resolves the resource first and then goes through the String overload, so there is one
        // store and one redraw.
        setButtonText(getResources().getString(resId));
    }

    @Override
    public CharSequence getText() {
        // Returns the button label drawn by this view, which may be null, rather than the
        // TextView's own text.
        return getButtonText();
    }

    /**
     * 设置下载状态<br>set download state which will affect button text and progress
     *
     * @param state 下载状态<br>download state, null keeps the current state
     */
    public synchronized void setDownloadState(DownloadState state) {
        // The listener fires before the state is stored, and only on a change; a null argument
        // counts as a change, so the listener gets null while the old state is kept.
        if (stateListener != null && state != this.downloadState) {
            stateListener.onDownloadStateChanged(state);
        }
        if (state != null) {
            this.downloadState = state;
        }
        // Switches on the stored state, so a null argument re-applies the current state's display.
        switch (downloadState) {
            case WAITING:
                showWaiting();
                break;
            case STARTED:
                // No text is set because, in STARTED, drawProgressText replaces the label with a
                // percentage.
                showStarted();
                break;
            case ERROR:
                setProgress(0);
                showError();
                break;
            case STOPPED:
                showStopped();
                break;
            case FINISHED:
                showFinished();
                break;
            default:
                setProgress(0);
                setButtonText(defaultText);
                break;
        }
    }

    /**
     * 等待的状态<br>waiting state
     */
    private void showWaiting() {
        setProgress(0);
        setButtonText(R.string.download_state_waiting);
    }

    /**
     * 开始下载的状态<br>on download state
     */
    private void showStarted() {
        refreshView();
    }

    /**
     * 暂停下载的状态<br>paused state
     */
    private void showStopped() {
        setButtonText(R.string.download_state_pausing);
    }

    /**
     * 下载出错的状态<br>error state
     */
    private void showError() {
        setProgress(0);
        setButtonText(R.string.download_state_retry);
    }

    /**
     * 下载完成后的状态<br>download finished state
     */
    private void showFinished() {
        // The install label is set, then progress goes to 0; the bar isn't drawn in FINISHED
        // anyway.
        setButtonText(R.string.download_state_game_install);
        setProgress(0);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Mirrors the color into textColor, because the label is drawn with this view's own paint
        // and not by TextView.
        textColor = color;
    }


    /**
     * 添加下载状态监听<br>add on download status change listener
     */
    public interface DownloadStateListener {
        void onDownloadStateChanged(DownloadState currentState);
    }

    /**
     * 设置最大进度值<br>set max progress value
     *
     * @param max 最大进度值<br>max progress value
     */
    public synchronized void setMaxProgress(int max) {
        // Only zero is rejected, since drawing divides progress by maxProgress.
        if (max == 0) {
            throw new IllegalArgumentException("非法参数：最大进度必须大于0.max must be greater than 0.");
        }
        this.maxProgress = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // TextView content is drawn first, then the bar, then the label over it.
        super.onDraw(canvas);
        drawProgressBar(canvas);
        drawProgressText(canvas);

    }

    /**
     * 绘制进度文本
     *
     * @param canvas
     */
    private void drawProgressText(Canvas canvas) {
        // Truncates to a whole percent: progress 37 with max 200 gives 37 / 200 * 100 = 18.5,
        // shown as "18%".
        int currentProgress = (int) (progress / ((float) maxProgress) * 100);
        String text = buttonText == null ? "" : buttonText;
        if (downloadState == DownloadState.STARTED) {
            text = currentProgress + "%";
        }
        // Centers the glyphs vertically; ascent is negative. With height 100, ascent -30 and
        // descent 8: 50 - (4 - 15) = 61.
        float textBaseline = canvas.getHeight() / 2 - (paint.descent() / 2 + paint.ascent() / 2);
        // A null buttonText is drawn as an empty label.
        float textWidth = paint.measureText(text.toString());
        float progressPosX;
        switch (downloadState) {
            case WAITING:
            case STARTED:
            case ERROR:
            case STOPPED:
                //进度条当前停留的位置<br>current progress position of the progress bar
                progressPosX = getMeasuredWidth() * progressFraction;
                //居中显示的文字开始的X位置，结束的X位置<br>start xPos and end xPos of the text which is center state
                float normalXStart = (getMeasuredWidth()) / 2 - textWidth / 2;
                float normalXEnd = (getMeasuredWidth()) / 2 + textWidth / 2;
                // Fraction of the text width at which the bar edge falls. With width 240,
                // textWidth 60 and bar edge at 120, the text spans 90..150 and offset = (30 - 120
                // + 120) / 60 = 0.5.
                float offset = (textWidth / 2 - getMeasuredWidth() / 2 + progressPosX) / textWidth;
                // Before the text starts, the whole label uses textColor; past its end, it all
                // uses trackColor; in between, the gradient's hard stop at offset splits it,
                // trackColor left and textColor right.
                if (progressPosX <= normalXStart) {
                    paint.setShader(null);
                    paint.setColor(textColor);
                } else if (normalXStart < progressPosX && progressPosX <= normalXEnd) {
                    textGradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2, 0f, (getMeasuredWidth() + textWidth) / 2, 0f,
                            new int[]{trackColor, textColor}, new float[]{offset, offset + 0.001f}, Shader.TileMode.CLAMP);
                    paint.setColor(textColor);
                    paint.setShader(textGradient);
                } else {
                    paint.setShader(null);
                    paint.setColor(trackColor);
                }
                // Centered horizontally; the baseline is the vertically centered value worked out
                // above.
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseline, paint);
                break;
            case FINISHED:
                paint.setShader(null);
                // In FINISHED, color doesn't depend on progress, and any leftover gradient shader
                // is cleared.
                paint.setColor(finishedTextColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseline, paint);
                break;
            default:
                //画默认文本<br>draw default text
                paint.setShader(null);
                paint.setColor(whiteColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseline, paint);
                break;
        }
    }

    /**
     * 画进度条<br>draw progress bar
     *
     * @param canvas
     */
    private void drawProgressBar(Canvas canvas) {
        // Progress 25 of max 200 gives 0.125.
        progressFraction = progress / (maxProgress + 0.0f);
        switch (downloadState) {
            case STARTED:
            case STOPPED:
                // Only STARTED and STOPPED draw the bar.
                progressRect = new RectF();
                progressRect.left = 0 + 2;
                progressRect.top = 0 + 2;
                progressRect.right = getMeasuredWidth() - 2;
                progressRect.bottom = getMeasuredHeight() - 2;
                // Two stops 0.001 apart give a hard edge: start color left of the fraction, end
                // color right of it, held by CLAMP. At 0.4 on a 240-px view, the edge is at x =
                // 96.
                progressGradient = new LinearGradient(0f, 0f, getMeasuredWidth(), 0f,
                        new int[]{progressStartColor, progressEndColor}, new float[]{progressFraction, progressFraction + 0.001f}, Shader.TileMode.CLAMP);
                paint.setShader(progressGradient);
                canvas.drawRect(progressRect, paint);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //固定宽高<br>fix width and height here
        if (widthSpecMode == MeasureSpec.AT_MOST
                && heightSpecMode == MeasureSpec.AT_MOST) {
            // A wrap_content side gets a fixed pixel size, 240 wide or 100 high; EXACTLY and
            // UNSPECIFIED sides keep what super measured.
            setMeasuredDimension(240, 100);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(240, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 100);
        }
        //获取宽高<br>get width and height here
        bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private synchronized boolean isOnMainThread() {
        // True only when the caller is the main looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private synchronized void refreshView() {
        if (isOnMainThread()) {
            // invalidate must run on the UI thread; postInvalidate queues the redraw from other
            // threads.
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        clickListener = onClickListener;
    }
}
