/*
 * Pairs a Resources instance with a package name string.
 */
package com.app.utils

import android.content.res.Resources

class PackageResources(val resources: Resources, val packageName: String)
