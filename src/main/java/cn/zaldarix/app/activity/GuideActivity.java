/*
 * Shows the first-run guide as a ViewPager of fragments with three dot indicators, and opens the
 * home screen when the user drags past the last page. initView reads the pager's private
 * right-edge glow object by reflection. The page listener highlights the dot for the selected
 * page, and the scroll-state callback uses that glow to detect an overscroll at the end. If the
 * reflection fails, the glow stays null and this code never leaves the guide on its own.
 */
package cn.zaldarix.app.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.widget.ImageView;

import cn.zaldarix.app.adapter.GuideFragmentAdapter;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.rango.R;

import java.lang.reflect.Field;

/**
 * description: 新手指导
 */
public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    private GuideFragmentAdapter fragmentAdapter;
    private Field rightEdgeField;
    private EdgeEffectCompat rightEdgeEffect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.viewpager);
        dotOne = (ImageView) findView(R.id.iv_1);
        dotTwo = (ImageView) findView(R.id.iv_2);
        dotThree = (ImageView) findView(R.id.iv_3);

        // 通过反射取得ViewPager的右边缘效果，用于判断是否已滑过最后一页
        try {
            // The field is looked up on the support library ViewPager class; any exception, such
            // as a missing field, is only printed, and rightEdgeEffect stays null.
            rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            if (rightEdgeField != null) {
                rightEdgeField.setAccessible(true);
                rightEdgeEffect = (EdgeEffectCompat) rightEdgeField.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragmentAdapter = new GuideFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 to 2 have a dot; any other position leaves the dots unchanged.
                switch (position) {
                    case 0:
                        setDotImages(R.drawable.dots_selected, R.drawable.dots_unselected,
                                R.drawable.dots_unselected);
                        break;
                    case 1:
                        setDotImages(R.drawable.dots_unselected, R.drawable.dots_selected,
                                R.drawable.dots_unselected);
                        break;
                    case 2:
                        setDotImages(R.drawable.dots_unselected, R.drawable.dots_unselected,
                                R.drawable.dots_selected);
                        break;
                }
            }

            /**
             * 右边缘效果出现且尚未消失时，说明已在最后一页继续滑动，进入首页
             * @param state  SCROLL_STATE_IDLE ：静止    SCROLL_STATE_DRAGGING : 拖拽   SCROLL_STATE_SETTLING : 惯性
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // The edge glow only shows when dragging past an end, and only the right edge is
                // checked. This state callback can fire more than once in one overscroll; home
                // opens on the first, and the guide closes.
                if (rightEdgeEffect != null && !rightEdgeEffect.isFinished() && !isFinishing()) {
                    openActivity(HomeActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * The three arguments go in order to the first, second and third dot.
     */
    private void setDotImages(int im1, int im2, int im3) {
        dotOne.setImageResource(im1);
        dotTwo.setImageResource(im2);
        dotThree.setImageResource(im3);
    }

}
