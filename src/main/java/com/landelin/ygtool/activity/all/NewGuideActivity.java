/*
 * Shows three full-screen guide images in a swipeable pager. Only the last image reacts to a tap:
 * it opens HomeActivity, closes the guide and plays a slide animation. onDestroy clears the page
 * list and drops the pager and image references.
 */
package com.landelin.ygtool.activity.all;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.GuidePagerAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity{

    private ViewPager vp_image;
    private List<View> views;
    private GuidePagerAdapter adapter;
    private int[] pics = {
      R.drawable.guide1,
      R.drawable.guide2,
      R.drawable.guide3
    };

    public NewGuideActivity(){
        super(R.layout.activity_new_guide,true);
    }

    @Override
    public void findIds() {
        vp_image= (ViewPager) findViewById(R.id.vp_image);
    }

    @Override
    public void initViews() {
        views=new ArrayList<>();
        for(int i=0;i<pics.length;i++){
            ImageView imageView=new ImageView(this);
            // Each page fills the pager and stretches its image with FIT_XY, so the aspect ratio
            // is not kept.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(pics[i]);
            views.add(imageView);
            // Only the last page gets a click listener; earlier pages are reached only by swiping.
            if(i==pics.length-1){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(HomeActivity.class);
                        finish();
                        // Called right after finish so this slide animation replaces the default
                        // transition to the home screen.
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                });
            }
        }
        adapter=new GuidePagerAdapter(views);
        vp_image.setAdapter(adapter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(views!=null){
            views.clear();
            views=null;
        }
        if(pics!=null){
            pics=null;
        }
        if(vp_image!=null){
            vp_image=null;
        }
    }
}
