/*
 * IllegalStateException raised while the background lock is active, naming the activity.
 */
package com.ellavio.blitzerde.activity

import android.app.Activity

class BackgroundLockException(activity: Activity) :
  IllegalStateException("Background lock is active, finishing activity $activity")
