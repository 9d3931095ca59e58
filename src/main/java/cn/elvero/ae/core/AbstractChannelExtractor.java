/*
 * Pull interface over compressed samples: hasNext moves on, next copies one sample into a buffer
 * with its metadata, and reset is a no-op hook by default.
 */
package cn.elvero.ae.core;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

abstract public   class AbstractChannelExtractor {

	abstract public int hasNext() ;
	abstract public int next(ByteBuffer dst,Integer offset,Object[] infoHolder) ;
	abstract public void release() ;
	 public void reset(){
		
	}
	abstract public MediaFormat getInputMediaFormat() ;
	abstract public String resultString();
}
