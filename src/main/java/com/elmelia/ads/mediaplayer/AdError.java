package com.elmelia.ads.mediaplayer;

public enum AdError {
    
      /** The ad request was invalid. */
      INVALID_REQUEST("Invalid Ad request. Check your API Key is valid or not."),

      /** The ad request was successful, but no ad was returned due to lack of ad inventory. */
      NO_FILL("Ad request successful, but no ad returned due to lack of ad inventory."),
     
      /** There was a network error. */
      NETWORK_ERROR("A network error occurred."),

      /** There was an internal error. */
      INTERNAL_ERROR("There was an internal error.");

      private String message;

      AdError(String message) 
      {
            this.message = message;
      }
      /**
       * Returns the readable message rather than the constant name, so string concatenation shows
       * the message text.
       */
      public String toString() 
      {
            return message;
      }

}
