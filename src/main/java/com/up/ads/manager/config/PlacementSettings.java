package com.up.ads.manager.config;

/**
 * A placement of any strategy other than "boot".
 */
public class PlacementSettings extends AdPlacement {
}
