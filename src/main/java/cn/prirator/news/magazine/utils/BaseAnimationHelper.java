/*
 * Builds Android view animations from an ActionInfo: show and hide steps become alpha fades, and
 * move steps become a translate, optionally with a scale, packed in an AnimationSet. getAnimation
 * picks the type and converts the destination from design units to screen pixels with
 * PublicFunction's scaling factor and offsets. It also wraps the caller's listener, so that when a
 * move ends the view's RelativeLayout margins and size are rewritten to the target and the
 * retained transform is cleared. The static original_width/original_height hold the first nonzero
 * size read and serve as a fallback size after a move. The other builders make scale and parent-
 * or self-relative slide animations keyed by ZoomType, and every builder floors short durations
 * and clamps negative start offsets to 0.
 */
package cn.prirator.news.magazine.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.prirator.news.model.ActionInfo;
import cn.prirator.news.model.ConstEnum.ActionType;
import cn.prirator.news.model.ConstEnum.FadeType;
import cn.prirator.news.model.ConstEnum.RelativeType;
import cn.prirator.news.model.ConstEnum.TransitionType;
import cn.prirator.news.model.ConstEnum.ZoomType;
import cn.prirator.news.utils.PublicFunction;
import cn.yohoutils.Logger;

/**
 * 动画效果,分为入场跟出场
 */
public class BaseAnimationHelper {

    /**
     * Filled from getWidth() on the first getAnimation call that reads a nonzero value, then
     * shared by every later call and every view; the end of a move falls back to it when the new
     * size reads as 0.
     */
    static int original_width = 0;
    /**
     * Height counterpart of original_width, filled and reused the same way.
     */
    static int original_height = 0;

    /**
     * 根据actionInfo生成显示/隐藏/移动的动画, actionInfo为空时返回null
     */
    public static Animation getAnimation(final View view, final ActionInfo actionInfo,
                                         final AnimationListener listener) {
        Animation animation = null;
        // Sampled before the null check, so even a call without an ActionInfo can fill the cached
        // size; a width of 0 leaves it at 0 and a later call tries again.
        if (original_width == 0) {//原始的大小
            original_width = view.getWidth();
        }
        if (original_height == 0) {
            original_height = view.getHeight();
        }
        // Null input returns null without touching visibility, so the caller must cope with having
        // no animation.
        if (actionInfo == null) {
            return animation;
        }
        // Made visible up front so a fade-in or move is seen from its first frame; a hide sets
        // GONE only when its fade ends.
        view.setVisibility(View.VISIBLE);
        long durationMills = actionInfo.getDuration();
        long startOffsetMills = actionInfo.getDelay();
        TransitionType transtionType = actionInfo.getTransType();
        final ActionType actionType = actionInfo.getActionType();
        //动画结束后，根据actionType设置控件属性
        AnimationListener leanListener = new AnimationListener() {
            // Start and repeat only forward to the caller's listener, if there is one; all layout
            // work happens at the end.
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 0 and 8 are View.VISIBLE and View.GONE; the fade keeps no fill after it ends, so
                // without GONE a faded-out view would show again at full opacity.
                if (actionType == ActionType.ACTIONTYPE_SHOW) {
                    view.setVisibility(0);
                } else if (actionType == ActionType.ACTIONTYPE_HIDE) {
                    view.setVisibility(8);
                } else if (actionType == ActionType.ACTIONTYPE_MOVE) {
                    //如果move, 则重设layout和width/height
                    final float left = actionInfo.getDest_x() * PublicFunction.mScaling + PublicFunction.widthOffset;
                    // left and top use the same design-to-pixel formula as toX/toY in the MOVE
                    // branch, so the layout lands where the last frame was; e.g. dest_x 80,
                    // scaling 1.5 and widthOffset 10 give left 130.
                    final float top = actionInfo.getDest_y() * PublicFunction.mScaling + PublicFunction.heightOffset;
                    final int width = (int) (actionInfo.getDest_w() * PublicFunction.mScaling);
                    final int height = (int) (actionInfo.getDest_h() * PublicFunction.mScaling);
                    //TODO: 是否应该重设关联控件的布局? 检查焦点?控件状态是否重置
                    //TODO: 获取/设置任意两个相对控件的布局关系

                    Logger.i("123", "left:toXDelta002： " + left + " top:" + top);
                    // The cast needs the view's parent to be a RelativeLayout; the margins below
                    // place the view against its top-left corner.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // The usable area is the screen minus the offset on both sides, e.g. 1080 - 2
                    // * 10 = 1060 px wide.
                    int maxScreenWidth = PublicFunction.mScreenWidth - PublicFunction.widthOffset * 2;
                    int maxScreenHeight = PublicFunction.mScreenHeight - PublicFunction.heightOffset * 2;
                    // Pinning to the parent's top-left makes the left and top margins act as
                    // absolute coordinates.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    if (width > 0 && height > 0) {
                        // The right and bottom margins fill the rest of the usable area: with left
                        // 130 and width 150 in 1060 px, toRight = 1060 - 280 = 780.
                        int toRight = maxScreenWidth - ((int) left + width);//右边留白
                        int toBottom = maxScreenHeight - ((int) top + height);//下边留白
                        params.setMargins((int) left, (int) top, toRight, toBottom);
                    } else {
                        //没有目标大小时, 按当前布局大小计算右/下边留白
                        params.setMargins((int) left, (int) top, maxScreenWidth - (params.width + (int) left),
                                maxScreenHeight - (params.height + (int) top));
                    }
                    // The set was built with fillAfter, so its final transform would otherwise
                    // stay applied on top of the new margins and shift the view a second time.
                    view.clearAnimation();
                    // In the branch without a target size, the margins above already used the old
                    // params.width/height, so the size is replaced only after them.
                    if (width > 0 && height > 0) {
                        params.width = width;
                        params.height = height;
                    } else {//保持除了位移之外的属性
                        //params不一定能获得最新的
                        params.width = view.getWidth();
                        params.height = view.getHeight();
                        //由于某种原因, 可能会取不到新的大小, 要取不到值的情况下则重设大小
                        if (params.width == 0 || params.height == 0) {
                            params.width = original_width;
                            params.height = original_height;
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                    //TODO: 目前只支持移动指定位置, 不带旋转/缩放等效果
                    view.setLayoutParams(params);
                    // The MOVE branch reads getMeasuredWidth/Height for its scale factors, so that
                    // is what this re-measure feeds.
                    view.measure(params.width, params.height);//重新获取宽/高
                }
                // The caller hears the end only after layout and visibility are final.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        };
        // Only SHOW, HIDE and MOVE produce an animation; any other action type returns null,
        // though the view was already made visible.
        if (actionType == ActionType.ACTIONTYPE_SHOW || actionType == ActionType.ACTIONTYPE_HIDE) {//进入/退出视图的效果
            FadeType fadeType = null;
            switch (transtionType) {
                // Zoom transitions yield null here, which leaves the view visible with no
                // animation and the wrapped listener unused.
                case TRANSTYPE_ZOOMIN:
                case TRANSTYPE_ZOOMOUT:
                    //缩放类型不生成动画
                    break;
                // FADE and every other transition map SHOW to a fade-in and HIDE to a fade-out,
                // with the wrapped listener attached.
                case TRANSTYPE_FADE:
                default: {//默认用淡入淡出
                    //TODO 判断当前节点的位置信息, 若有需求则重置start_x, start_y位置?
                    switch (actionType) {
                        case ACTIONTYPE_SHOW: {
                            fadeType = FadeType.FADEIN;
                            break;
                        }
                        case ACTIONTYPE_HIDE: {
                            fadeType = FadeType.FADEOUT;
                            break;
                        }
                    }
                    animation = getFadeInAnimation(fadeType, durationMills, startOffsetMills, leanListener);
                }
            }
        } else if (actionType == ActionType.ACTIONTYPE_MOVE) {//MOVE动作的效果及默认值
            // The start scale stays 1, so the scale runs from the current size toward the target
            // size.
            float fromXScale = 1.0f;
            float toXScale = 1.0f;
            float fromYScale = 1.0f;
            float toYScale = 1.0f;
            // The view's current left/top in its parent, in pixels; the translate itself starts at
            // 0 and only the difference is animated.
            float fromXDelta = view.getLeft();//开始坐标
            float fromYDelta = view.getTop();
            Logger.i("123", "left:fromXDelta001： " + fromXDelta + " top:" + fromYDelta);
            float toX = actionInfo.getDest_x() * PublicFunction.mScaling + PublicFunction.widthOffset;//目的坐标
            float toY = actionInfo.getDest_y() * PublicFunction.mScaling + PublicFunction.heightOffset;
            float toWidth = actionInfo.getDest_w() * PublicFunction.mScaling;//目标大小
            float toHeight = actionInfo.getDest_h() * PublicFunction.mScaling;
            // The target position is cut to whole pixels before the delta is taken, e.g. dest_x
            // 80, scaling 1.5 and widthOffset 10 give toX 130.
            float toXDelta = (int) toX;
            float toYDelta = (int) toY;
            // Scale = target size / measured size, e.g. 150 / 200 = 0.75; a measured size of 0
            // gives scale 0, which also skips the offset division below.
            if (view.getMeasuredWidth() == 0) {
                toXScale = 0;
            } else {
                toXScale = toWidth / view.getMeasuredWidth();
            }
            if (view.getMeasuredHeight() == 0) {
                toYScale = 0;
            } else {
                toYScale = toHeight / view.getMeasuredHeight();
            }
            Logger.i("123", "left:toXDelta001： " + toXDelta + " top:" + toYDelta);
            // With the view at left 100, toXDelta = 130 - 100 = 30 px.
            toXDelta = toXDelta - fromXDelta;//平移(目标坐标 - 出发坐标)
            toYDelta = toYDelta - fromYDelta;

            // E.g. a 500 ms duration at scaling 1.5 becomes 750 ms.
            durationMills = (long) (durationMills * PublicFunction.mScaling);//按比例缩放, 加快/减慢动画速度?
            boolean bScale = true;//有无缩放
            // A target width or height of -1 turns scaling off; the scale factors are still
            // computed, but getMoveAnimation ignores them when bScale is false.
            if (actionInfo.getDest_w() == -1 || actionInfo.getDest_h() == -1) {
                bScale = false;//无缩放
            } else {//有缩放 -> 设置缩放比例
                // In the set, the scale pivots at the view's own top-left and applies after the
                // translate, so it also shrinks or grows the shift; dividing first makes the view
                // land right: 30 / 0.75 = 40 px, which the scale brings back to 30.
                if (toXScale != 0) {
                    toXDelta = toXDelta / toXScale;//考虑到缩放, 移动的距离也需要相对比例缩放, 否则最终坐标会对不上-?
                }
                if (toYScale != 0) {
                    toYDelta = toYDelta / toYScale;//目标坐标/缩放比例 = 目标位移
                }
            }
            // The translate starts at 0, no shift from the current spot, and the wrapped end
            // listener then rewrites the layout to match the last frame.
            AnimationSet as = getMoveAnimation(0, toXDelta, 0, toYDelta, fromXScale, toXScale, fromYScale, toYScale, bScale, durationMills, startOffsetMills, leanListener);
            animation = as;
        }
        return animation;
    }

    //fadeIn, fadeOut
    public static AlphaAnimation getFadeInAnimation(FadeType fadeType, long durationMills,
                                                    long startOffsetMills, AnimationListener listener) {
        AlphaAnimation fadeAnimation = null;
        // FADEIN runs alpha from 0 to 1 and FADEOUT from 1 to 0.
        switch (fadeType) {
            case FADEIN:// 渐入
                fadeAnimation = new AlphaAnimation(0, 1);
                break;
            case FADEOUT:// 渐出
                fadeAnimation = new AlphaAnimation(1, 0);
                break;
        }
        // With a null listener the fade simply runs with no callbacks.
        if (listener != null) {
            fadeAnimation.setAnimationListener(listener);
        }
        // The test is strict, so exactly 100 ms also becomes 300 ms, as do zero and negative
        // durations.
        fadeAnimation.setDuration(durationMills > 100 ? durationMills : 300);//渐变时间100ms以下直接取默认值
        // Negative delays are clamped to 0, e.g. -50 starts at once.
        fadeAnimation.setStartOffset(startOffsetMills < 0 ? 0 : startOffsetMills);
        return fadeAnimation;
    }

    /*
     * ZoomInIn / ZoomOut 缩放动画效果
     */
    public ScaleAnimation getScaleAnimation(boolean isZoomIn, ZoomType zommType, long durationMills, long startOffsetMills,
                                            AnimationListener listener) {
        ScaleAnimation scaleAnimation = null;
        // Pivot arguments are fractions of the view's own size: 0.5 is its centre, 0 the left or
        // top edge and 1 the right or bottom edge; zoom-in grows from scale 0 to 1 and zoom-out
        // shrinks from 1 to 0.
        switch (zommType) {
            case ZOOMTYPE_FROM_CENTER: // 中心
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                }
                break;
            case ZOOMTYPE_FROM_BOTTOMCENTER: // 底部居中
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
                break;
            case ZOOMTYPE_FROM_TOPCENTER: // 顶部居中
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0f);
                }
                break;
            // LEFT and TOP use the four-argument constructor, which pivots at the view's top-left
            // (0,0); LEFT scales only X, so the view opens from its left edge.
            case ZOOMTYPE_FROM_LEFT: // left
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 1.0f);
                }
                break;
            // Only X scales, pivoted at the right edge, so the view opens leftward from it.
            case ZOOMTYPE_FROM_RIGHT: // right
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
                break;
            // Only Y scales, from the top edge down.
            case ZOOMTYPE_FROM_TOP: // top
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0);
                }
                break;
            // Only Y scales, pivoted at the bottom edge, so the view opens upward.
            case ZOOMTYPE_FROM_BOTTOM: // bottom
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
                break;
            case ZOOMTYPE_FROM_LEFTBOTTOM: // 左下
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
                break;
            case ZOOMTYPE_FROM_LEFTTOP: // 左上
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                }
                break;
            case ZOOMTYPE_FROM_RIGHTTOP: // 右上
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                }
                break;
            case ZOOMTYPE_FROM_RIGHTBOTTOM: // 右下
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
                break;
            case ZOOMTYPE_FROM_LEFTCENTER: // 左中
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                }
                break;
            case ZOOMTYPE_FROM_RIGHTCENTER: // 右中
                if (isZoomIn) {
                    scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                }
                break;
        }
        // fillAfter keeps the last frame, so a zoomed-out view stays at scale 0 after the end.
        scaleAnimation.setFillAfter(true);
        if (listener != null) {
            scaleAnimation.setAnimationListener(listener);
        }
        scaleAnimation.setDuration(durationMills > 100 ? durationMills : 100);//缩放时间至少100ms
        scaleAnimation.setStartOffset(startOffsetMills < 0 ? 0 : startOffsetMills);
        return scaleAnimation;
    }

    /*
     * 移动效果：一共分为相对自身 和相对父
     */
    public TranslateAnimation setTranslateAnimation(boolean isIn, RelativeType FromrelativeType,
                                                    RelativeType TorelativeType, ZoomType zommType, long durationMills, long startOffsetMills, AnimationListener listener) {
        // Entering slides from a chosen offset to the view's own spot (RELATIVE_TO_SELF 0), and
        // leaving slides from its own spot to the chosen offset; only the offset end can be
        // relative to the parent.
        int fromRelateType;
        int toRelateType;
        float from_xDelta = 0;
        float from_ydelta = 0;
        float to_xDelta = 0;
        float to_ytoDelta = 0;
        if (isIn) {
            toRelateType = Animation.RELATIVE_TO_SELF;
            if (FromrelativeType == RelativeType.RELATIVE_TO_PARENT) {
                fromRelateType = Animation.RELATIVE_TO_PARENT;
            } else {
                fromRelateType = Animation.RELATIVE_TO_SELF;
            }
        } else {
            fromRelateType = Animation.RELATIVE_TO_SELF;
            if (TorelativeType == RelativeType.RELATIVE_TO_PARENT) {
                toRelateType = Animation.RELATIVE_TO_PARENT;
            } else {
                toRelateType = Animation.RELATIVE_TO_SELF;
            }
        }
        // Values are fractions of the chosen reference size: -1 is one full width left or height
        // up, and 1 is one full width right or height down; e.g. RELATIVE_TO_PARENT with a 1080 px
        // parent and -1 starts 1080 px to the left. Any type not listed keeps all four at 0, so
        // nothing moves.
        switch (zommType) {
            // CENTER shares the left slide.
            case ZOOMTYPE_FROM_CENTER: // 中心
            case ZOOMTYPE_FROM_LEFT: // left
            case ZOOMTYPE_FROM_LEFTCENTER: // 左中
                if (isIn) {
                    from_xDelta = -1f;
                    from_ydelta = 0f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = -1f;
                    to_ytoDelta = 0f;
                }
                break;
            case ZOOMTYPE_FROM_BOTTOMCENTER: // 底部居中
            case ZOOMTYPE_FROM_BOTTOM: // bottom
                if (isIn) {
                    from_xDelta = 0f;
                    from_ydelta = 1f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = 0f;
                    to_ytoDelta = 1f;
                }
                break;
            case ZOOMTYPE_FROM_RIGHT: // right
            case ZOOMTYPE_FROM_RIGHTCENTER: // 右中
                if (isIn) {
                    from_xDelta = 1f;
                    from_ydelta = 0f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = 1f;
                    to_ytoDelta = 0f;
                }
                break;
            case ZOOMTYPE_FROM_TOPCENTER: // 顶部居中
            case ZOOMTYPE_FROM_TOP: // top
                if (isIn) {
                    from_xDelta = 0f;
                    from_ydelta = -1f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = 0f;
                    to_ytoDelta = -1f;
                }
                break;
            case ZOOMTYPE_FROM_LEFTBOTTOM: // 左下
                if (isIn) {
                    from_xDelta = -1f;
                    from_ydelta = 1f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = -1f;
                    to_ytoDelta = 1f;
                }
                break;
            case ZOOMTYPE_FROM_LEFTTOP: // 左上
                if (isIn) {
                    from_xDelta = -1f;
                    from_ydelta = -1f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = -1f;
                    to_ytoDelta = -1f;
                }
                break;
            case ZOOMTYPE_FROM_RIGHTTOP: // 右上
                if (isIn) {
                    from_xDelta = 1f;
                    from_ydelta = -1f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = 1f;
                    to_ytoDelta = -1f;
                }
                break;
            case ZOOMTYPE_FROM_RIGHTBOTTOM: // 右下
                if (isIn) {
                    from_xDelta = 1f;
                    from_ydelta = 1f;
                    to_xDelta = 0f;
                    to_ytoDelta = 0f;
                } else {
                    from_xDelta = 0f;
                    from_ydelta = 0f;
                    to_xDelta = 1f;
                    to_ytoDelta = 1f;
                }
                break;
        }
        // The same from/to reference types serve both axes.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromRelateType, from_xDelta, toRelateType,
                to_xDelta, fromRelateType, from_ydelta, toRelateType, to_ytoDelta);
        // fillAfter holds the end position, so a leaving slide stays off its spot instead of
        // snapping back.
        translateAnimation.setFillAfter(true);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        translateAnimation.setDuration(durationMills > 100 ? durationMills : 100);
        translateAnimation.setStartOffset(startOffsetMills < 0 ? 0 : startOffsetMills);
        return translateAnimation;
    }

    /**
     * @param f_xDelta 移动x基点
     * @param t_xDelta 移动x增量
     * @param f_xScale 缩放x基点
     * @param t_xScale 缩放x比例
     * @param bScale 是否附加缩放动画
     */
    public static AnimationSet getMoveAnimation(float f_xDelta, float t_xDelta,
                                                float f_YDelta, float t_YDelta,
                                                float f_xScale, float t_xScale,
                                                float f_yScale, float t_yScale,
                                                boolean bScale,
                                                long durationMills, long startOffsetMills,
                                                AnimationListener listener) {
        // One shared interpolator keeps translate and scale in step, so size and position reach
        // their targets on the same frame.
        AnimationSet animationSet = new AnimationSet(true);//true表示Animation将使用AnimationSet内部的插补器
        // The four-argument constructor takes absolute pixel deltas.
        TranslateAnimation translateAnimation = new TranslateAnimation(f_xDelta, t_xDelta,
                f_YDelta, t_YDelta);
        // Translate is added before scale, pivoted at the view's top-left, and getAnimation's
        // division of the shift by the scale factor relies on this order.
        if (bScale) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(f_xScale, t_xScale,
                    f_yScale, t_yScale, Animation.RELATIVE_TO_SELF, .0f, Animation.RELATIVE_TO_SELF, .0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(scaleAnimation);
        } else {
            animationSet.addAnimation(translateAnimation);
        }

        // fillAfter keeps the final frame; when called from getAnimation, its end listener clears
        // it and moves the layout instead.
        animationSet.setFillAfter(true);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }

        // Duration and offset are set on the set, so both children share the same timing; anything
        // at or below 100 ms becomes 100 ms.
        animationSet.setDuration(durationMills > 100 ? durationMills : 100);
        animationSet.setStartOffset(startOffsetMills < 0 ? 0 : startOffsetMills);
        return animationSet;
    }
}
