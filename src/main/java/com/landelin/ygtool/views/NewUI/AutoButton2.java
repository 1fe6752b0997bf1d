/*
 * Two-option switch view drawn from a background bitmap and a knob bitmap, with a left and a right
 * text label. init loads the bitmaps and computes the label positions and the knob's travel;
 * onMeasure sizes the view to the background. onDraw paints the background, then the knob at
 * knobOffset, then both labels, with the selected one in white. onTouch turns a tap into toggle
 * and a drag into moveKnob, and on release snaps to the nearer side; each toggle calls the
 * listener for the side it lands on and redraws.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landelin.ygtool.R;

    public class AutoButton2 extends View implements View.OnTouchListener {

        // 定义软装水电两个选项 的文字
        private final String labelSoftFloor = "铺面图"; // 软装
        private final String labelHydropower = "水电图"; // 水电

        // 位图资源 (背景图, 切换按钮图)
        private Bitmap backgroundBitmap,knobBitmap;

        // 画笔对象
        private Paint paint;

        // 是否按下
        private boolean isPressed;
        // 是否拖动
        private boolean isDragged;

        // 触摸起始状态 X位置,  触摸当前状态 X, 以及触摸前后的相差量
        float touchStartX, touchCurrentX, touchDeltaX;

        // 最大偏移量
        private int maxKnobOffset;

        // Knob图标 的偏移
        private int knobOffset = 0;

        // "铺面图"选项文字绘制 参数
        float textXSoftFloor, textBaselineY;
        /**
         * Label widths in pixels at text size 35, used to centre each label on a knob position.
         */
        float textWidthSoftFloor, textWidthHydropower;
        float textXHydropower;

        // 水电图是否被选中
        private boolean isHydropowerOn;

        // 铺面图文字切换监听器
        private SoftFloorListener softFloorListener;
        // 水电图文字切换监听器
        private HydropowerListener hydropowerListener;

        public AutoButton2(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public AutoButton2(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * 初始化工作， 加载位图资源, 创建画笔. 
         * 计算文字的绘制位置以及偏移量的最大值: maxKnobOffset
         */
        private void init() {
            // 加载位图资源.
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_switchbutton);
            knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_switchbutton);

            // 创建画笔
            paint = new Paint();

            // 最大偏移量
            maxKnobOffset = backgroundBitmap.getWidth() - knobBitmap.getWidth();

            // 画笔信息
            // 绘制铺面(左)图标时, 文字的绘制起始 X
            paint.setTextSize(35);
            textWidthSoftFloor = paint.measureText(labelSoftFloor);
            // Centres the left label on the knob at offset 0: a 100 px knob and a 90 px label give
            // 50 - 45 = 5.
            textXSoftFloor = (knobBitmap.getWidth()/2) - textWidthSoftFloor/2.0f;

            // 计算文字绘制的基线 Y
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // The baseline sits half the text height (descent minus the negative ascent) below the
            // knob's vertical middle; the knob height is halved as an int.
            textBaselineY = (knobBitmap.getHeight()/2) + (fontMetrics.descent - fontMetrics.ascent)/2;

            // 绘制水电图图标时, 文字的绘制起始 X
            textWidthHydropower = paint.measureText(labelHydropower);
            // (2*background - knob)/2 is the knob's centre at maxKnobOffset: background 200 and
            // knob 100 give 150, then half the label width is subtracted.
            textXHydropower = ((backgroundBitmap.getWidth()*2 - knobBitmap.getWidth())/ 2) - textWidthHydropower/2.0f;

            // 设置抗锯齿
            paint.setAntiAlias(true);

            // OnTouchListener
            setOnTouchListener(this);
        }

        /**
         * override onMeasure(), 设置本控件的宽和高, 其实就是背景图的宽和高. 
         * 本自定义控件的, layout_Width, layout_Height属性 可省略.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 设置本控件的宽和高, 其实就是背景图的宽和高
            setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // 绘制背景图片
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);

            // 绘制切换按钮
            canvas.drawBitmap(knobBitmap, knobOffset, 0, paint);

            // 绘制文字
            if (isHydropowerOn) {
                // 水电图(右) = 白色; 铺面图(左) = 黑色
                paint.setColor(Color.WHITE);
                // The labels stay at fixed positions; only their colours swap while the knob moves
                // beneath them.
                canvas.drawText(labelHydropower, textXHydropower, textBaselineY, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(labelSoftFloor, textXSoftFloor, textBaselineY, paint);
            } else {
                // 铺面图(左) = 白色; 水电图(右) = 黑色
                paint.setColor(Color.WHITE);
                canvas.drawText(labelSoftFloor, textXSoftFloor, textBaselineY, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(labelHydropower, textXHydropower, textBaselineY, paint);
            }
        }

        /**
         * 触摸切换
         */
        private void toggle() {
            // 切换水电图 选项
            isHydropowerOn = !isHydropowerOn;

            // 切到水电图时, 回调水电图监听器
            if (isHydropowerOn) {
                // Changing state also snaps the knob to the matching end, replacing any partial
                // drag offset.
                knobOffset = maxKnobOffset;
                // 调用 水电图监听器
                if (hydropowerListener != null) {
                    hydropowerListener.onToggle();
                }
            } else { // 切到铺面图时回调铺面图监听器
                knobOffset = 0;
                // 调用 铺面图监听器
                if (softFloorListener != null) {
                    softFloorListener.onToggle();
                }
            }
            invalidate();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // 按下
                case MotionEvent.ACTION_DOWN:
                    isPressed = true;
                    // Records where the press started; isDragged is reset so a plain tap is
                    // treated as a toggle.
                    touchStartX = event.getX();
                    isDragged = false;
                    break;
                // 松开
                case MotionEvent.ACTION_UP:
                    if (isPressed) {
                        // Reached only by a release without an accepted move, because a move of 5
                        // px or more clears isPressed.
                        toggle();
                    }

                    if (isDragged) {
                        // 如果拖动松开, 则根据图标的位置决定状态:
                        // 未偏过一半则切回铺面图, 否则切到水电图
                        isHydropowerOn = knobOffset <= maxKnobOffset / 2 ? true : false;
                        // The state is set to the opposite of the target and then flipped by
                        // toggle. Example: knob at 40 of max 100 sets true, toggle makes it false,
                        // snaps to 0 and calls the soft-floor listener. A listener fires even if
                        // the side did not change.
                        toggle();
                    }

                    break;
                // 拖动
                case MotionEvent.ACTION_MOVE:
                    touchCurrentX = event.getX();
                    // 移动的X方向的距离
                    touchDeltaX = touchCurrentX - touchStartX;
                    // 如果偏移量太少,就不做处理
                    if (Math.abs(touchDeltaX) < 5) {
                        // Moves under 5 px are ignored, so a slightly shaky tap still counts as a
                        // tap.
                        break;
                    } else {
                        isDragged = true;
                        isPressed = false;

                        moveKnob();

                        // The start point moves to the current X, so each accepted move applies
                        // only the increment since the previous one.
                        touchStartX = event.getX();
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the gesture's later MOVE and UP events coming to this
            // listener.
            return true;
        }

        /**
         * 实际的拖动动作, 根据偏移量滑动切换按钮. 
         */
        private void moveKnob() {
            // 根据偏移量滑动切换按钮
            knobOffset += touchDeltaX;

            // Clamps to the range 0..maxKnobOffset. The int += float above truncates the sum, e.g.
            // 10 + 5.8 gives 15.
            if(knobOffset > maxKnobOffset) {
                knobOffset = maxKnobOffset;
            } else if (knobOffset < 0) {
                knobOffset = 0;
            }

            invalidate(); // 刷新
        }

        // 设置铺面图监听器
        public void setSoftFloorListener(SoftFloorListener listener) {
            softFloorListener = listener;
        }

        // 铺面图监听器
        public interface SoftFloorListener {
            // 当铺面图(左)选项被选中时回调
            void onToggle();
        }

        // 设置水电图监听器
        public void setHydropowerListener(HydropowerListener listener) {
            hydropowerListener = listener;
        }

        // 水电图监听器
        public interface HydropowerListener {
            // 当水电图(右)选项被选中时回调
            void onToggle();
        }
    }
