/*
 * Plays a fixed list of bundled raw audio tracks through a single shared instance obtained from
 * getInstance. songIndex selects both the resource in mp3 and the RSSItem returned from songList,
 * so the two are expected to line up by position. Each playSong call releases the current
 * MediaPlayer and creates a new one. The completion callback then advances to the next track, so
 * playback keeps cycling.
 */
package com.lansato.mesnevi;

import android.content.Context;
import android.media.MediaPlayer;

import com.galderia.mobile.mesnevi.R;
import com.galderia.mobile.mesnevi.RSSItem;

import java.util.Vector;

public class MediaPlayerClass implements MediaPlayer.OnCompletionListener{
	
	private int songIndex;
	private MediaPlayer mediaPlayer;
	private Vector<RSSItem> songList;
	private static MediaPlayerClass mediaPlayerClass;
	private Context context;
	private int mp3[]={R.raw.parca_1,
        R.raw.parca_2,R.raw.parca_3,R.raw.parca_4,R.raw.parca_5,
        R.raw.parca_6, R.raw.parca_7,R.raw.parca_8,R.raw.parca_9,
        R.raw.parca_10,R.raw.parca_11,R.raw.parca_12};
	
	/**
	 * Starts with an idle MediaPlayer, so the first playSong finds it not playing and simply
	 * releases it.
	 */
	private MediaPlayerClass(Context context)
	{
		this.context=context;
		songIndex=0;
		songList= new Vector<RSSItem>();
		mediaPlayer=new MediaPlayer();
	}
	
	public Vector<RSSItem> getSongList() {
		return songList;
	}
	
	public void setSongList(Vector<RSSItem> songList) {
		this.songList = songList;
	}
	
	public void deleteSongFromList(int index){
		songList.remove(index);
	}
	
	public void addSongToList(RSSItem rssItem){
		songList.add(rssItem);
	}
	
	/**
	 * Replaces the shared instance that getInstance hands out.
	 */
	public void setMediaPlayerClass(MediaPlayerClass mediaPlayerClass) {
		MediaPlayerClass.mediaPlayerClass = mediaPlayerClass;
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}
	
	public void playSong()
	{
		if(mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		// A released player cannot be reused, which is why the field is reassigned to a fresh
		// player on the next line.
		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(context, mp3[songIndex]);
		mediaPlayer.start();
		// Registering this object makes each finished track call nextSong, so playback continues
		// with the following track.
		mediaPlayer.setOnCompletionListener(this);
	}
	
	public RSSItem nextSong()
	{
		songIndex++;
		// Wrapping uses songList's size. With 12 items, index 11 becomes 12 and then 0.
		if (songIndex>songList.size()-1) { songIndex=0; }
        playSong();
		return songList.get(songIndex);
	}
	
	public RSSItem previousSong()
	{
		songIndex--;
		// Stepping back from index 0 wraps to the last item in songList.
		if (songIndex<0) { songIndex=songList.size()-1; }
        playSong();
		return songList.get(songIndex);
	}
	
	public RSSItem isStopPlayMusicName()
	{
		return songList.get(songIndex);
	}
	
	public RSSItem playSongAtIndex(int index)
	{
		songIndex=index;
        playSong();
		return songList.get(songIndex);
	}
	
	public static MediaPlayerClass getInstance(Context context)
	{
		if(mediaPlayerClass == null){
			mediaPlayerClass = new MediaPlayerClass(context);
			return mediaPlayerClass;
		}
		// An existing instance keeps its player, list and position, but later MediaPlayer.create
		// calls use this newest context.
		mediaPlayerClass.context=context;
		return mediaPlayerClass;
	}
	public void pauseSong()
	{
		mediaPlayer.pause();
	}
	public void stopSong(){
		mediaPlayer.stop();
	}
	public boolean isPlay(){
		return mediaPlayer.isPlaying();
	}
	
	@Override
	public void onCompletion(MediaPlayer mMediaPlayer) {
		nextSong();
	}
	
}
