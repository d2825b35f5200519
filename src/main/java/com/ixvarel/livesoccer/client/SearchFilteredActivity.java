/*
 * Inherits all search behaviour from SearchActivity without changes.
 */
package com.ixvarel.livesoccer.client;

public class SearchFilteredActivity extends SearchActivity
{
	
}
