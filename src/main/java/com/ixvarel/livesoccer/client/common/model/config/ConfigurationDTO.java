/*
 * Holds application configuration as a tree of static nested classes whose fields are mostly
 * public and carry no logic. The root fields at the bottom give the entry points, and a reader
 * walks down from them, for example `ads.interstitials.screensCounter.min` or
 * `highlights.news.screens`. The nested types are containers only: no defaults are filled in and
 * no value is checked. Any branch can therefore be null, and callers must test each level before
 * reading deeper. The one exception to public fields is SSO, which wraps its single value in a
 * getter and setter.
 */
package com.ixvarel.livesoccer.client.common.model.config;

import com.ixvarel.livesoccer.client.common.enums.config.AdsProvider;
import com.ixvarel.livesoccer.client.common.enums.config.ApplicationAreaTabType;
import com.ixvarel.livesoccer.client.common.enums.config.ApplicationAreaType;
import com.ixvarel.livesoccer.client.common.enums.config.HighlightRequirementsUserType;

import java.util.List;
import java.util.Map;

public class ConfigurationDTO {

	/**
	 * Both versions are kept as plain strings; nothing in this class parses or compares them.
	 */
	public static class Versions {
		public String current;
		public String required;
	}

	public static class URIS {
		public String nativeStore;
		public String httpStore;
		public String fantasyLeague;
		public String facebookPageFollow;
	}

	public static class Competitions {
		public static class Summary {
			public Integer numberOfClassificationElements;
			public Integer numberOfGoalsStats;
		}

		public Summary summary;
	}

	public static class Startup {
		public String screen;
	}

	public static class ConfigOffers {
		public List<String> skus;
		public String pollfishId;
		public String defaultPremiumOffer;
		public String adcolonyV4VCZoneId;
	}

	/**
	 * The only nested type with a private field and accessors; it behaves like the others
	 * otherwise.
	 */
	public static class SSO {

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	public static class Matches {
		public static class Visualization {
			public static class Block {
				/**
				 * A primitive int, so it reads 0 when never set, while the boxed Integer fields
				 * elsewhere read null.
				 */
				public int minutes;
			}

			public static class Ratio {
				public String ratio;
			}

			public Block block;
			public Ratio extended;
			public Ratio simple;
		}

		public Visualization visualization;
	}

	public static class Pagination {
		public Integer elementsPerPage;
	}

	/**
	 * Has no fields, so it carries nothing beyond whether the root liveMatches field is null.
	 */
	public static class LiveMatches {
	}

	public static class Coverage {
		public List<String> competitionsWithVideos;

		public List<String> teamsWithVideos;
	}

	/**
	 * The same Highlight shape serves two areas, liveMatches and news, each with its own enabled
	 * flag and list of screens.
	 */
	public static class Highlights {
		public static class Highlight {
			public static class Screen {
				public static class Image {
					public String baseURL;
					public List<String> availableWidths;
				}

				public static class Destination {
					public ApplicationAreaTabType tab;
					public ApplicationAreaType area;
					public String id;
				}

				public static class Description {
					public Map<String, String> texts;
					public String backgroundColor;
					public String textColor;
				}

				/**
				 * User and application requirements are separate objects; either may be null
				 * independently.
				 */
				public static class Requirements {
					public static class UserRequirements {
						public Boolean excludePremiums;
						public HighlightRequirementsUserType type;
					}

					public static class ApplicationRequirements {
						public String version;
					}

					public UserRequirements user;
					public ApplicationRequirements application;
				}

				public Image image;
				public Destination destination;
				public Description description;
				public Requirements requirements;
			}

			public Boolean enabled;
			public List<Screen> screens;
		}

		public Highlight liveMatches;
		public Highlight news;
	}

	public static class Banner {
		public Boolean enabled;
	}

	public static class Interstitials {
		public static class SimpleInterstitial {
			public Boolean enabled;
		}

		/**
		 * Holds four bounds with no relation between them enforced here, so a min above its max is
		 * not rejected.
		 */
		public static class CounterInterstital {
			public Boolean enabled;
			public Integer firstMax;
			public Integer firstMin;
			public Integer max;
			public Integer min;
		}

		public SimpleInterstitial exitMatch;
		public CounterInterstital screensCounter;
		public AdsProvider provider;
		public String adUnit;
	}

	public static class Banners {
		public Banner global;
		public AdsProvider provider;
		public String adUnit;
	}

	public static class Ads {
		public static class Videos {
			/**
			 * Primitive fields default to false and 0.0 when unset, unlike the boxed Boolean flags
			 * in the other ad sections.
			 */
			public static class AdsVideoVisualization {
				public boolean enabled;
				public float initialOdd;
				public float increaseRate;
			}

			public AdsVideoVisualization visualization;
			public AdsProvider provider;
			public String adUnit;
			public String prerollUrl;
		}

		public Banners banners;
		public Interstitials interstitials;
		public Videos videos;
	}

	/**
	 * Root branches of the tree; each is null unless assigned.
	 */
	public Ads ads;

	public Versions versions;

	public URIS uris;

	public Competitions competitions;

	public Startup startup;

	public LiveMatches liveMatches;

	public ConfigOffers offers;

	public SSO sso;

	public Matches matches;

	public Pagination pagination;

	public Coverage coverage;

	public Highlights highlights;

}
