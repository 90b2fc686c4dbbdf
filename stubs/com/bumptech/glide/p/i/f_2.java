// Thin class: the short name com.bumptech.glide.p.i.f_2 for the served
// com.bumptech.glide.request.target.CustomTarget (glide 4.11.0): a(resource, transition) is
// onResourceReady, a(placeholder) is onLoadCleared.
package com.bumptech.glide.p.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class f_2<Z> extends CustomTarget<Z> {
    public abstract void a(Z resource, Transition<? super Z> transition);

    public abstract void a(Drawable placeholder);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        a(resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        a(placeholder);
    }
}
