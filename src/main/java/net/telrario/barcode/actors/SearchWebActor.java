/*
 * Starts a web search for the stored content. act does nothing when the context or content is null
 * or empty, and any exception from starting the activity, such as no app handling the search, is
 * swallowed.
 */
package net.telrario.barcode.actors;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import net.telrario.barcode.utils.ObjectUtil;

/**
 * Searches the web for a record's content.
 */
public class SearchWebActor implements Actionable {

    private Context mContext;
    private String mContent;

    public static SearchWebActor newInstance(Context context, String content) {
        SearchWebActor actor = new SearchWebActor();
        actor.mContext = context;
        actor.mContent = content;
        return actor;
    }

    @Override
    public void act() {
        if (ObjectUtil.isAnyEmpty(mContext, mContent)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            // The content is passed whole, not trimmed.
            intent.putExtra(SearchManager.QUERY, mContent);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            //Ignore exceptions
        }
    }
}
