/*
 * Takes an Android Context in its constructor but stores nothing.
 */
package uk.co.galdedex.mytriumph.data.remote.context;

import android.content.Context;

public class ContextHolder
{
	public ContextHolder(Context context)
	{
	}
}
