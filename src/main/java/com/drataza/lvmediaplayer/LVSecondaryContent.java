package com.drataza.lvmediaplayer;

/**
 * Content the engine plays besides the main stream (an ad); the engine reads it.
 */
public class LVSecondaryContent
{
}
