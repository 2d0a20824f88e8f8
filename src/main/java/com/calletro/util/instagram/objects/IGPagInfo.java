package com.calletro.util.instagram.objects;

/** Paging of a media reply; nothing reads its fields yet. */
public class IGPagInfo {
}
