package com.zenravio.autoscreencapture;

/**
 * File filter by extension, kept in AppDetail.fileFilters
 *
 */
public class ExtensionFileFilter {
}
