/*
 * Describes one entry in a share chooser: a display name, a type that is either FACEBOOK or OTHER,
 * and, for OTHER, the ResolveInfo of an installed activity. The type decides where the entry's
 * icon comes from, so getIconApp reads resolveInfo only for OTHER entries.
 */
package com.ixvarel.livesoccer.client.entities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ixvarel.livesoccer.client.R;

public class ShareChoiceItemEntity {

    public enum ShareChoiceItemType {
        FACEBOOK, OTHER
    }

    private ShareChoiceItemType shareChoiceItemType;
    private String name;
    private ResolveInfo resolveInfo;

    public ShareChoiceItemEntity(ShareChoiceItemType shareChoiceItemType, String name, ResolveInfo resolveInfo) {
        super();
        this.shareChoiceItemType = shareChoiceItemType;
        this.name = name;
        this.resolveInfo = resolveInfo;
    }

    /**
     * OTHER entries load the icon of the resolved activity's package from the PackageManager,
     * which throws NameNotFoundException if that package is not installed. Every other type uses
     * the bundled facebook_icon drawable.
     */
    public Drawable getIconApp(Context context) throws PackageManager.NameNotFoundException {
        if (shareChoiceItemType.equals(ShareChoiceItemType.OTHER)) {
            return context.getPackageManager().getApplicationIcon(resolveInfo.activityInfo.packageName);
        } else {
            return context.getResources().getDrawable(R.drawable.facebook_icon);
        }
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public ShareChoiceItemType getShareChoiceItemType() {
        return shareChoiceItemType;
    }

    public void setShareChoiceItemType(ShareChoiceItemType shareChoiceItemType) {
        this.shareChoiceItemType = shareChoiceItemType;
    }

}
