package com.torviria.resmap.attr;

/** A view whose blur is redrawn after its background was reapplied. */
public interface IUpdateBlur {

    void updateBlur();
}
