// The class space pages' link to the REST server, with the login token the app hands over.
var HOST = 'https://clientapi.learning-app.example';
var token = '';

// GET (or POST with a form) on the REST server with the login token the app handed over
function api(path, params, post) {
  var query = Object.keys(params || {}).map(function (k) {
    return encodeURIComponent(k) + '=' + encodeURIComponent(params[k]);
  }).join('&');
  var init = { method: post ? 'POST' : 'GET', headers: { Authorization: token } };
  if (post) {
    init.headers['Content-Type'] = 'application/x-www-form-urlencoded';
    init.body = query;
  }
  return fetch(HOST + path + (post || !query ? '' : '?' + query), init).then(function (r) { return r.json(); });
}

function text(id, value) {
  document.getElementById(id).textContent = value;
}

function stars(level) {
  return '★★★★'.slice(0, Number(level) || 0) + '☆☆☆☆'.slice(Number(level) || 0);
}

