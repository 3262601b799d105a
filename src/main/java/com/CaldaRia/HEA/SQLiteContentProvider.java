/*
 * Abstract ContentProvider base that keeps a per-thread transaction flag.
 */
package com.CaldaRia.HEA;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

}
