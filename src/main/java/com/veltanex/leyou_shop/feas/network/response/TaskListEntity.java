/*
 * Task-list response whose result field holds TaskList rows, each pointing to a Detail with its
 * Items and EgPhoto entries. EgPhoto carries a picked File and Bitmap beside the server's strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class TaskListEntity extends BaseEntity
{
	/**
	 * Keyed result rather than data, unlike the other entities here.
	 */
	public List<TaskList> result;
	
	public class TaskList{
		public Detail detail;
		public String status;
		public String taskId;
		public String timeStr;
		public String title;
	}
	
	public class Detail{
		public String title;
		public String bAmt;
		public String bType;
		public String bUnit;
		public String desc;

		public List<Items> items;
		public List<EgPhoto> egPhoto;
	}

	public class Items implements Serializable
	{
		public boolean fl;
		public String rk;
		public String ti;
	}
	
	public class EgPhoto implements Serializable
	{
		public File file;
		public Bitmap bitmap;// 选择图片
		public String cue;
		public String eg;
		public String path;
	}
}
