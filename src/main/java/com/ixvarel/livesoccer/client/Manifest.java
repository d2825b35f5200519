package com.ixvarel.livesoccer.client;

/**
 * To track the permissions your app has requested, the <code>Manifest</code> class contains a nested class called <code>permission</code> that declares string values for each of the app's permissions.
 * @see <a href="https://developer.android.com/reference/android/Manifest.permission.html"><code>android.Manifest.permission</code></a>
 * @see <a href="https://developer.android.com/reference/android/Manifest.html"><code>android.Manifest</code></a>
 */
public final class Manifest {
  /**
   * Holds one string constant per app permission, mirroring the platform's permission class
   * layout.
   */
  public static final class permission {
    /**
     * The prefix is pt.vsports.client, not this Java package, so the value must match the declared
     * permission name exactly.
     */
    public static final String C2D_MESSAGE = "pt.vsports.client.permission.C2D_MESSAGE";
  }
}
