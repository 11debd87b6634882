/*
 * Names three media kinds: video, photo and audio.
 */
package com.zenletor.wathch.photoshick;

public enum MediaType {

	VIDEO, PHOTO, AUDIO;

}
