/*
 * Caches the child views of one row so repeated binds skip findViewById, and wraps common widget
 * setters. of() stores the ViewFinder in the root view's tag and returns that same instance on
 * later calls, so every caller for one row shares one cache. The setters that take a view id look
 * the view up through findView, cast it to the widget type they need, apply the change and return
 * this for chaining.
 */
package per.wsj.commonlib.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class ViewFinder {

    private View itemView;
    private SparseArray<View> views;

    private ViewFinder(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
        itemView.setTag(views);
    }

    public static ViewFinder of(View itemView) {
        // The root's tag must be null or a ViewFinder; any other tag fails this cast.
        ViewFinder holder = (ViewFinder) itemView.getTag();
        if (holder == null) {
            holder = new ViewFinder(itemView);
            itemView.setTag(holder);
        }
        return holder;
    }

    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        // A missing id stores null, which SparseArray.get returns as absent, so the lookup is
        // repeated on the next call.
        if (view == null) {
            view = (T) itemView.findViewById(resId);
            views.put(resId, view);
        }
        // The cast is unchecked: the caller's variable type picks T, and a mismatched widget fails
        // with ClassCastException at the call site.
        return (T) view;
    }

    public void setRootClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public ViewFinder linkifyText(int id){
        TextView tv = this.findView(id);
        Linkify.addLinks(tv,15);
        return this;
    }

    public View getRootView(){
        return this.itemView;
    }

    public ViewFinder setText3(int resid, String val){
        TextView tv = findView(resid);
        tv.setText(val);
        return this;
    }

    public ViewFinder setImageRes(int resid,int ivRes){
        ImageView iv = findView(resid);
        iv.setImageResource(ivRes);
        return this;
    }

    public ViewFinder setImageDrawable3(int resid,Drawable d){
        ImageView iv = findView(resid);
        iv.setImageDrawable(d);
        return this;
    }

    public ViewFinder setImageBitmap2(int resid,Bitmap b){
        ImageView iv = findView(resid);
        iv.setImageBitmap(b);
        return this;
    }

    public ViewFinder setBackgroundRes(int resid,int ivRes){
        View v = findView(resid);
        v.setBackgroundResource(ivRes);
        return this;
    }

    public ViewFinder setBackgroundColor(int resid, int color) {
        View view = findView(resid);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewFinder setTextColor2(int resid, int color) {
        TextView view = findView(resid);
        view.setTextColor(color);
        return this;
    }

    public ViewFinder setProgress2(int resid, int progress) {
        ProgressBar pb = findView(resid);
        pb.setProgress(progress);
        return this;
    }

    public ViewFinder setProgressWithMax(int resid, int progress, int max) {
        ProgressBar pb = findView(resid);
        // max is set before progress so that the new value is not clamped to the old maximum.
        pb.setMax(max);
        pb.setProgress(progress);
        return this;
    }

    public ViewFinder setMax2(int resid, int max) {
        ProgressBar pb = findView(resid);
        pb.setMax(max);
        return this;
    }

    @SuppressLint("NewApi")
    public ViewFinder setAlpha2(int resid, float value) {
        View view = findView(resid);
        view.setAlpha(value);
        return this;
    }

    public ViewFinder setVisibility2(int resid, int visibility) {
        View view = findView(resid);
        view.setVisibility(visibility);
        return this;
    }

    public ViewFinder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE is used rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewFinder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewFinder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewFinder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        // If viewId resolves to the root view itself, this replaces the tag that of() reads back
        // as a ViewFinder.
        view.setTag(tag);
        return this;
    }

    public ViewFinder setTagByKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // A keyed tag leaves the plain tag untouched; Android requires the key to be a resource
        // id.
        view.setTag(key, tag);
        return this;
    }

    public ViewFinder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox or Switch.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewFinder setUnderlinedTypeface(Typeface typeface,int... ids){
        for(int id:ids){
            TextView tv = findView(id);
            tv.setTypeface(typeface);
            // OR-ing keeps the existing paint flags and adds underlining; an empty id list changes
            // nothing.
            tv.setPaintFlags( tv.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        }

        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewFinder setImageTintList2(int viewId, ColorStateList color) {
        ImageView imageView = findView(viewId);
        imageView.setImageTintList(color);

        return this;
    }

    // If you use other controls, please expand yourself
    // 如果你使用别的控件,请自行扩展
    public ViewFinder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}
