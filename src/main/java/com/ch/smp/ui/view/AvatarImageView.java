/*
 * A container that shows one avatar or a grid of avatars, rebuilding its children on every call.
 * Each setter first clears the current children, then adds either one full-size ImageView or a
 * layout inflated from a resource that holds several ImageViews. Staff photos are loaded through
 * the Glide loader from a fixed photo address plus the staff icon, with male or female placeholder
 * options chosen from the sex field. Single full-size images loaded by address also get the shared
 * rounded-corner transformation; grid cells do not.
 */
package com.ch.smp.ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ch.smp.R;
import com.ch.smp.ui.contacts.bean.StaffInfo;
import com.ch.smp.ui.im.core.ConversationBean;
import com.ralmerex.SocialNetwork.library.image.GlideImageLoader;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AvatarImageView extends LinearLayout {
    /**
     * Male options use the male drawable as placeholder, error and fallback image, so a missing or
     * failed photo still shows an avatar.
     */
    GlideImageLoader.Options maleOptions = new GlideImageLoader.Options().setError(R.drawable.ic_avatar_male).setFallback(R.drawable.ic_avatar_male).setPlaceHolder(R.drawable.ic_avatar_male);
    GlideImageLoader.Options femaleOptions = new GlideImageLoader.Options().setError(R.drawable.ic_avatar_female).setFallback(R.drawable.ic_avatar_female).setPlaceHolder(R.drawable.ic_avatar_female);
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already works
     * here; the radius is read in pixels from a dimension resource and the transformation uses a
     * margin of 0.
     */
    private int mBgCorner = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_conversation_avatar_bg_corner);
    private RoundedCornersTransformation mBgCornerTransformation = new RoundedCornersTransformation(getContext(),mBgCorner,0);

    public AvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AvatarImageView(Context context) {
        this(context,null);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * A null info loads the male drawable directly; otherwise a sex of "0" picks the male options
     * and any other value the female ones.
     */
    public void setAvatar(StaffInfo info){
            removeAllViews();
            ImageView iv = new ImageView(getContext()) ;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);
        if(info==null)
            GlideImageLoader.loadImage(iv,R.drawable.ic_avatar_male);
        else  GlideImageLoader.loadImage(iv,"https://media.example/interfaces/uploadfile/photo/b_"+ (info==null?"":info.getIcon()),"0".equals(info.getSex())?maleOptions:femaleOptions, mBgCornerTransformation);
            addView(iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    public void setAvatar(String avatar){
        removeAllViews();
        ImageView iv = new ImageView(getContext()) ;
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setAdjustViewBounds(true);
        GlideImageLoader.loadImage(iv,avatar,mBgCornerTransformation);
        addView(iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    /**
     * The bean's icon serves as both error and fallback image, the photo comes from its icon URL,
     * and no placeholder is set.
     */
    public void setAvatar(ConversationBean cb){
        removeAllViews();
        ImageView iv = new ImageView(getContext()) ;
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideImageLoader.Options options = new GlideImageLoader.Options() ;
        options.setError(cb.getIcon());
        options.setFallback(cb.getIcon());
        GlideImageLoader.loadImage(iv,cb.getIconUrl(),options,mBgCornerTransformation);
        addView(iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    /**
     * The resource is set straight on the view without Glide, so no rounded corners apply.
     */
    public void setAvatar(int avatar){
        removeAllViews();
        ImageView iv = new ImageView(getContext()) ;
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(avatar);
        addView(iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    /**
     * A null or empty list leaves the view empty; one or two entries show only the first member,
     * three use the three-cell layout, and four or more the four-cell layout.
     */
    public void setAvatars(List<StaffInfo> list){
        removeAllViews();
        if(list==null||list.size()==0) return;
        if(list.size()<3) {
            //单张
            ImageView iv = new ImageView(getContext()) ;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);
            StaffInfo info = list.get(0);
            GlideImageLoader.loadImage(iv,"https://media.example/interfaces/uploadfile/photo/b_"+ (info==null?"":info.getIcon()),(info==null||"0".equals(info.getSex()))?maleOptions:femaleOptions, mBgCornerTransformation);
            addView(iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }else if(list.size()==3){
            fillAvatar(list,R.layout.layout_avatar_3);
        }else{
            fillAvatar(list,R.layout.layout_avatar_4);
        }
    }

    /**
     * Unlike setAvatars, a two-entry list gets its own two-cell layout, so only a single entry
     * shows one full-size image.
     */
    public void setFaceAvatars(List<StaffInfo> list){
        removeAllViews();
        if(list==null||list.size()==0) return;
        if(list.size()==1) {
            //单张
            ImageView iv = new ImageView(getContext()) ;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);
            StaffInfo info = list.get(0);
            GlideImageLoader.loadImage(iv,"https://media.example/interfaces/uploadfile/photo/b_"+ (info==null?"":info.getIcon()),(info==null||"0".equals(info.getSex()))?maleOptions:femaleOptions, mBgCornerTransformation);
            addView(iv,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }else if(list.size()==2){
            fillAvatar(list,R.layout.layout_avatar_2);
        }else if(list.size()==3){
            fillAvatar(list,R.layout.layout_avatar_3);
        }else{
            fillAvatar(list,R.layout.layout_avatar_4);
        }
    }

    /**
     * Inflating with this view as parent but not attached gives the layout root parameters for
     * this LinearLayout; every child must be an ImageView, and child i shows list entry i, so the
     * list needs at least as many entries as the layout has children.
     */
    private void fillAvatar(List<StaffInfo> list, @LayoutRes int layoutRes){
        ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        for(int i=0;i<vg.getChildCount();i++){
            ImageView iv = (ImageView) vg.getChildAt(i);
            iv.setAdjustViewBounds(true);
            // A 1-pixel padding on each side leaves a gap between neighbouring cells.
            iv.setPadding(1,1,1,1);
            StaffInfo info = list.get(i);
            // A null entry gets the male drawable; other cells use the sex-based options without
            // the corner transformation.
            if(info==null)
                GlideImageLoader.loadImage(iv,R.drawable.ic_avatar_male);
            else  GlideImageLoader.loadImage(iv,"https://media.example/interfaces/uploadfile/photo/b_"+ (info==null?"":info.getIcon()),"0".equals(info.getSex())?maleOptions:femaleOptions);
        }
        addView(vg);
    }
}
