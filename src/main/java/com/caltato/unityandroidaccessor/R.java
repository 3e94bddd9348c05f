package com.caltato.unityandroidaccessor;

public final class R {

	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher = 2131034112;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131361794;
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 2131427328;
		public static final int AppTheme = 2131427329;
	}

}
