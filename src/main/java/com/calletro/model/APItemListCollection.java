/*
 * Builds a collection whose children are the category beans taken from a list of item-list
 * loaders, and exposes promotion names through the Collectable interface.
 */
package com.calletro.model;

import com.calletro.loader.json.APItemListLoader;
import com.calletro.model.interfaces.Collectable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * Collection whose children are the beans of the given item list loaders.
 */
public class APItemListCollection extends APModel implements Collectable, Serializable {

  protected String promotion_name;
  protected String sub_promotion_name;
  
  protected ArrayList<APCategory> children = new ArrayList<APCategory>();
  
  
  /**
   * Children keep the loaders' order; itemLists must not be null because the for-each loop
   * dereferences it.
   */
  public APItemListCollection(List<APItemListLoader> itemLists) {
	  for( APItemListLoader itemListLoader: itemLists ) {
		  children.add(itemListLoader.getBean());
	  }
  }
  
	@Override
	public String getPromotionName() {
		return promotion_name;
	}

	@Override
	public String getScreenId() {
		// Always null for this collection.
		return null;
	}

	@Override
	public String getSubPromotionName() {
		return sub_promotion_name;
	}

	public List<APCategory> get_children() {
		return children;
	}


	@Override
	public void setPromotionName(String promotionName) {
		this.promotion_name = promotionName;
	}

	@Override
	public void setSubPromotionName(String subPromotionName) {
	    this.sub_promotion_name = subPromotionName;
		
	}
}
