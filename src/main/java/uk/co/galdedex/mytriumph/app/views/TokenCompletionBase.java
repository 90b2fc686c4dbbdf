package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A completion field that turns chosen suggestions into tokens: each chosen item is kept as an
 * object and shown as the view that getViewForItem draws for it. Subclasses say how an item is
 * made from typed text and how it looks.
 */
public abstract class TokenCompletionBase<T> extends AppCompatMultiAutoCompleteTextView {

    /**
     * Only Delete and Select are acted on, in onTouchEvent.
     */
    public enum TokenClickStyle {
        None, Delete, Select, SelectDeselect
    }

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    /**
     * The tokens themselves. The text is rebuilt from this list on every change.
     */
    private final ArrayList<T> objects = new ArrayList<>();
    private TokenListener<T> tokenListener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    /**
     * -1 means no limit.
     */
    private int tokenLimit = -1;
    private boolean tokenRemovable = true;

    public TokenCompletionBase(Context context) {
        super(context);
        init();
    }

    public TokenCompletionBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompletionBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract T createItem(String completionText);

    protected abstract View getViewForItem(T object);

    @SuppressWarnings("unchecked")
    private void init() {
        // Completion works on the text after the last comma.
        setTokenizer(new CommaTokenizer());
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Adapters of plain strings go through createItem. Any other item is cast
                // unchecked and stored as it is.
                addToken(item instanceof String ? createItem((String) item) : (T) item);
            }
        });
    }

    /**
     * The chosen suggestion becomes a token through the item click listener, so the typed text is
     * not replaced by the suggestion's string here.
     */
    @Override
    protected void replaceText(CharSequence text) {
    }

    public void addToken(T object) {
        // Any negative limit means no limit, and 0 blocks every token. A token over the limit is
        // dropped silently, with no listener call.
        if (tokenLimit >= 0 && objects.size() >= tokenLimit) {
            return;
        }
        // Duplicates are allowed, so the same item can be added twice.
        objects.add(object);
        showTokens();
        if (tokenListener != null) {
            tokenListener.onTokenAdded(object);
        }
    }

    public void removeToken(T object) {
        // remove drops the first item that is equal to this one. A missing item changes nothing
        // and calls no listener.
        if (objects.remove(object)) {
            showTokens();
            if (tokenListener != null) {
                tokenListener.onTokenRemoved(object);
            }
        }
    }

    public void clearTokens() {
        // This iterates a copy because removeToken changes the list.
        for (T object : new ArrayList<>(objects)) {
            removeToken(object);
        }
    }

    public List<T> getObjects() {
        // The caller gets a copy, so changing it leaves the tokens as they are.
        return new ArrayList<>(objects);
    }

    public void setTokenLimit(int tokenLimit) {
        this.tokenLimit = tokenLimit;
    }

    public void setTokenRemovable(boolean tokenRemovable) {
        this.tokenRemovable = tokenRemovable;
    }

    public void setTokenListener(TokenListener<T> tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    /**
     * Rewrites the text as one image per token, each followed by the separator; anything typed
     * but not chosen is dropped.
     */
    private void showTokens() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (T object : objects) {
            // Every token view is rendered again on each change, not just the new one.
            TokenSpan span = new TokenSpan(object, drawToken(getViewForItem(object)));
            int start = text.length();
            // One space carries each token's image. The ", " after it is what CommaTokenizer
            // splits on.
            text.append(" ");
            // With EXCLUSIVE_EXCLUSIVE, text typed next to a token does not join its span.
            text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(", ");
        }
        // setText replaces anything typed. The cursor then goes to the end.
        setText(text);
        setSelection(text.length());
    }

    private Bitmap drawToken(View view) {
        // An unspecified spec lets the view take the size it asks for. The same spec serves for
        // the height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, widthSpec);
        // layout must follow measure so that draw places the children.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Clamped to 1 pixel, since createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * With the Delete or Select click style and removable tokens, a tap on a token removes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && tokenRemovable
                && (tokenClickStyle == TokenClickStyle.Delete || tokenClickStyle == TokenClickStyle.Select)) {
            // This is the character offset under the finger at release.
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            if (text != null && offset >= 0) {
                // An empty range also matches a span that ends at offset. A tap just after a
                // token's image therefore removes that token too.
                TokenSpan[] touched = text.getSpans(offset, offset, TokenSpan.class);
                if (touched.length > 0) {
                    removeToken(touched[0].object);
                    // The tap is consumed, so the base view does not handle it.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private class TokenSpan extends ImageSpan {
        final T object;

        TokenSpan(T object, Bitmap bitmap) {
            super(getContext(), bitmap);
            // The item is kept so a tap on the image maps back to it.
            this.object = object;
        }
    }
}
