package com.welvito.app.widget.stickygridheaders;

/**
 * One entry per invoice record in the sticky grid; it carries no data, the grid only counts
 * entries.
 */
public class GridHeader {
}
