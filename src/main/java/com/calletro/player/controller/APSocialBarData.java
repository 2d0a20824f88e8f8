package com.calletro.player.controller;

/**
 * What a media controller's social bar shows for the playing item.
 */
public class APSocialBarData {
}
