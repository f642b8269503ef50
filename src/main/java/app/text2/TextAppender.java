package app.text2;

import com.byazt.kly.RecyclerView;

public final class TextAppender {

    public TextAppender() {
    }

    /*Appends the value of the view's bm() to the builder
     * @param recyclerView view whose value is appended
     * @param builder builder that receives the value
     * @return the builder's whole content
     */
    public static String append(RecyclerView recyclerView, StringBuilder builder) {
        // The caller's builder is changed in place, so repeated calls accumulate earlier values.
        return builder.append(recyclerView.bm()).toString();
    }
}
