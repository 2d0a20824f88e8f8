package com.calletro.model;

import com.calletro.util.HashUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base model providing common fields and methods shared by all models.
 *
 */
public abstract class APModel implements Serializable{

	public enum PublicPageType {
	  vod, channel, app
	}
	
	
	/**
	 * id must be a decimal integer string. Integer.parseInt throws NumberFormatException on null
	 * or on other text. The path segment is a/, c/ or v/ by type, and isPublicPage checks for the
	 * same segments.
	 */
	public static String getPublicPageUrl(String id, PublicPageType type){
	    String enc_id = HashUtil.fromDecimalToOtherBase(32, Integer.parseInt(id));
	    String host = ServerUtil.getHostBaseUrl(true);
	    String url = null;
	    switch (type) {
	      case app :
	        url = host + "a/" + enc_id;
	        break;
	        
	      case channel :
	        url = host + "c/" + enc_id;
	        break;
	        
	      case vod :
	        url = host + "v/" + enc_id;
	    }

	    return url;
	  }
	
	  /**
	   * Compose a public page URL for an item
	   * @param id
	   * @param isLive
	   * @return
	   */
	  public static String getPublicPageUrl(String id, boolean isLive){
		  // Live maps to channel and everything else to vod. The app type is never produced here.
		  PublicPageType type = isLive ? PublicPageType.channel : PublicPageType.vod;
		  return getPublicPageUrl(id, type);
	  }
	
	  /**
	   * Checks if an url is a public page
	   * @param url
	   * @return True if it is a public page (APP, Channel, Vod)
	   */
	  public static boolean isPublicPage(String url){
		  // Matches the configured public host or the fixed public page host.
		  return isPublicPage(ServerUtil.getHostBaseUrl(true), url) || // Local host
				  isPublicPage("http://publicpages.example/",url);
	  }
	  
	  private static boolean isPublicPage(String host, String url){
		  // Null or empty urls are false. The prefixes must match the paths built in
		  // getPublicPageUrl.
		  return !StringUtil.isEmpty(url) && (url.startsWith(host + "a/") || url.startsWith(host + "c/") || url.startsWith(host + "v/")); 
	  }
  
	  
	  /**
	   * @param str
	   * @return true if str equals '1'
	   */
	  public static boolean translateStringBoolean(String str) {
	    // Only the exact string "1" is true. "true", " 1" and null are false.
	    return "1".equals(str);
	  }
	  
	protected String id;
	protected String name;
	
	protected String description;
	protected String ui_tag;
	protected String extensions;
	/**
	 * Parsed lazily from extensions. setExtensions does not refresh it once built.
	 */
	protected Map<String, Object> extensionsMap;   
    protected Object external_policy;
    protected String images_json;
    protected String authorization_providers_ids[];
    protected String navigation_providers_ids[];
    protected APCategory top_level_category;
	protected String color;
	protected String promotion_title;
	protected String ownershipString;
    protected String screen_type;
    
    
    protected APCategory show_category;
    protected String show_name;
    protected HashMap<String, String> navigation_voucher_template_id;
    protected String item_voucher_template_id;
    protected String season_voucher_template_id;
    protected String show_voucher_template_id;
    
    protected HashMap<String, String> season_voucher_params;
    protected HashMap<String, String> show_voucher_params;
    protected HashMap<String, String> item_voucher_params;
		
    /**
	 * Constructor
	 */
	public APModel(){
		super();
	}
	
	/**
	 * Aggregates the values of all vouchers params into single json representation 
	 */
	public String getAllVouchersParams() {
		HashMap<String, HashMap<String, String>> params_hash = new HashMap<String, HashMap<String, String>>();
		params_hash.put("item_voucher_params", item_voucher_params);
		params_hash.put("show_voucher_params", show_voucher_params);
		params_hash.put("season_voucher_params", season_voucher_params);
		return SerializationUtils.toJson(params_hash);
	}

	public String[] getAuthorization_providers_ids() {
		return authorization_providers_ids;
	}
	
	/**
	 * Returns the boolean extension property identified by key
	 * @param key - Name of the extended property
	 * @return true if the value associated with key is 1
	 */
	public boolean getBooleanExtension(String key) {
      // Compares with the String "1", so a number 1 stored in the map gives false.
      return "1".equals(getExtensionsMap().get(key));
    }

	public String getColor() {
      // Fallback order is own color, then the show category's non-empty color, then the top-level
      // category's color. The last may be null. Returns "" when there are no categories.
      String cl = "";
      if(!StringUtil.isEmpty(color)) {
    	  cl = color;
      }else if(show_category != null && !StringUtil.isEmpty(show_category.color)){
          cl = show_category.color;
      }else if(top_level_category != null){
    	  cl = top_level_category.color;
      }
      return cl;
    }
	
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the extension property identified by key
	 * @param key - Name of the extended property
	 * @return The extended property
	 */
	public Object getExtension(String key) {
	    return getExtensionsMap().get(key);
	  }
	
	public String getExtensions() {
		return extensions;
	}
	
	public Map<String, Object> getExtensionsMap() {
	    if (extensionsMap == null) {
	      // Parsed once and cached. Later calls reuse the same map.
	      extensionsMap = APExtensions.parseJsonToMap(extensions);
	    }
	    return extensionsMap;
	}

	public Object getExternal_policy() {
		return external_policy;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * Returns the a json containing the url of the image scaled 
	 * on the server to the requested resolution.  
	 * @param resolution - Resolution to request.
	 * @return The json string with the url of the image 
	 */
	public String getImage_json(String resolution) {
		// Returns "" when images_json is empty or fails to parse, and null when the resolution key
		// is absent.
		String jsonUrl = "";
		Map<String, String> imageJsonMap = getImagesJsonMap();
		if(imageJsonMap != null){
			jsonUrl = imageJsonMap.get(resolution);
		}
		
		return jsonUrl;
	}
	
	public HashMap<String, String> getImagesJsonMap(){
		if(!StringUtil.isEmpty(images_json)){
			try {
				// The TypeToken subclass keeps the generic map type for Gson. A parse error is
				// printed and the method falls through to null.
				return SerializationUtils.fromJson(images_json, new TypeToken<HashMap<String, String>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the JSON that maps each image resolution to its url.
	 *  @see com.calletro.model.APModel#getImage_json(String resolution) for parsing
	 */
	public String getImages_json() {
		return images_json;
	}

	public HashMap<String, String> getItem_voucher_params() {
		return item_voucher_params;
	}

	public String getItem_voucher_params_as_string() {
		return SerializationUtils.toJson(item_voucher_params);
	}

	public String getItem_voucher_template_id() {
		return item_voucher_template_id;
	}

	public String getName() {
		return name;
	}
	
	public String getOwnershipString() {
		return ownershipString;
	}

	public String getPromotion_title() {
		return promotion_title;
	}
	
	/**
	 * Backed by screen_type, whose setter is setScreen_type.
	 */
	public String getScreenId() {
		return screen_type;
	}

	public HashMap<String, String> getSeason_voucher_params() {
		return season_voucher_params;
	}
	
	public String getSeason_voucher_params_as_string() {
		return SerializationUtils.toJson(season_voucher_params);
	}

	public String getSeason_voucher_template_id() {
		return season_voucher_template_id;
	}
	
	public APCategory getShowCategory() {
		return show_category;
	}

	public String getShow_name() {
		return show_name;
	}
	
	public HashMap<String, String> getShow_voucher_params() {
		return show_voucher_params;
	}
	
	public String getShow_voucher_params_as_string() {
		return SerializationUtils.toJson(show_voucher_params);
	}
	
	public String getShow_voucher_template_id() {
		return show_voucher_template_id;
	}

	public String getUi_tag() {
		return ui_tag;
	}
	
	public void setAuthorization_providers_ids(
			String[] authorization_providers_ids) {
		this.authorization_providers_ids = authorization_providers_ids;
	}
	
	public void setColor(String color) {
		this.color = color;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the value of the extension identified by key.
	 * @param key
	 * 		Name on the extension
	 * @param value
	 * 		Value of the extension
	 * @return The previous value of the extension
	 */
	public Object setExtension(String key, Object value) {
	    // Writes only to the cached map. getExtensions still returns the old string.
	    return getExtensionsMap().put(key, value);
	  }

	/**
	 * Sets a String representation of the extension map. Updates are not reflected in the extension map. 
	 * String must be in JSON and represent a Map<String, Object>.
	 * @param extensions
	 */
	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}

	public void setExternal_policy(Object external_policy) {
		this.external_policy = external_policy;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the json string for all supported images
	 * @param images_json
	 * 		Json String with a map of resolution=>image url.
	 * 
	 */
	public void setImages_json(String images_json) {
		this.images_json = images_json;
	}

	public void setItem_voucher_params(HashMap<String, String> item_voucher_params) {
		this.item_voucher_params = item_voucher_params;
	}

	public void setItem_voucher_template_id(String item_voucher_template_id) {
		this.item_voucher_template_id = item_voucher_template_id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setOwnershipString(String ownershipString) {
		this.ownershipString = ownershipString;
	}

	public void setPromotion_title(String promotion_title) {
		this.promotion_title = promotion_title;
	}

	public void setScreen_type(String screen_type) {
		this.screen_type = screen_type;
	}
	
	public void setSeason_voucher_params(
			HashMap<String, String> season_voucher_params) {
		this.season_voucher_params = season_voucher_params;
	}
	
	public void setSeason_voucher_template_id(String season_voucher_template_id) {
		this.season_voucher_template_id = season_voucher_template_id;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public void setShow_voucher_params(HashMap<String, String> show_voucher_params) {
		this.show_voucher_params = show_voucher_params;
	}

	public void setShow_voucher_template_id(String show_voucher_template_id) {
		this.show_voucher_template_id = show_voucher_template_id;
	}

	public void setUi_tag(String ui_tag) {
		this.ui_tag = ui_tag;
	}
	
}
