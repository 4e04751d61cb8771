package com.elnorix.SeashellWallpapersHDG;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: the layout's Toolbar as the action bar, and the Up arrow to the
 * parent screen where there is one
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Finds the parent screen among the classes that an activity names
     */
    public static class NavigationHelper {

        /**
         * @return the first class of activity.getParentClassNamesArray() that loads and is another
         * screen than the activity itself, or null
         */
        public Class<?> getParentClass(AndromoActivity activity) {
            final String[] classNames = activity.getParentClassNamesArray();
            if (classNames != null) {
                for (String className : classNames) {
                    try {
                        final Class<?> parentClass = Class.forName(className);
                        if (parentClass != activity.getClass() && Activity.class.isAssignableFrom(parentClass)) {
                            return parentClass;
                        }
                    } catch (ClassNotFoundException e) {
                        // not part of this app
                    }
                }
            }
            return null;
        }

        public boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
            return getParentClass(activity) != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            final Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            final Class<?> parentClass = new NavigationHelper().getParentClass(this);
            if (parentClass != null) {
                // Back to the parent screen already in the task, rather than a new one on top.
                final Intent intent = new Intent(this, parentClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    /**
     * Called when an ad arrives after the screen was created
     */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();
}
