/*
 * Abstract RecyclerView fling listener adding no members; subclasses implement onFling.
 */
package com.vivo.springkit.snap;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SpringSnapFlingListener extends RecyclerView.OnFlingListener {
}
