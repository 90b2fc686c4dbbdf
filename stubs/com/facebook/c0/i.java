// Stand-in for the Facebook SDK's FacebookDialogBase, under the short name the code uses (Facebook sharing needs
// Facebook's app and servers).
package com.facebook.c0;

public abstract class i<CONTENT, RESULT> {
    public abstract void show(CONTENT content);
}
