/*
 * Upload response describing the stored file by name, eTag, path, full URL and a check id, all as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class UploadEntity extends BaseEntity
{

	/**
	 * data : {"fileName":"20200609-150436PCjaFV.jpg","eTag":"20200609-150436PCjaFV.jpg","path":"20200609-150436PCjaFV.jpg","fullUrl":"","checkId":"5cab1fa85a4a05c31a42a77b"}
	 */

	public DataBean data;

	public static class DataBean
	{
		/**
		 * fileName : 20200609-150436PCjaFV.jpg
		 * eTag : 20200609-150436PCjaFV.jpg
		 * path : 20200609-150436PCjaFV.jpg
		 * fullUrl :
		 * checkId : 5cab1fa85a4a05c31a42a77b
		 */

		public String fileName;
		public String eTag;
		public String path;
		/**
		 * Empty in the sample while path is set, so don't rely on it being filled.
		 */
		public String fullUrl;
		public String checkId;
	}
}
