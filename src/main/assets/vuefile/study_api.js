// The study pages' link to the REST server: their endpoints take the login token the app hands
// over ('Bearer <token>') as a parameter.
var HOST = 'https://clientapi.learning-app.example';
var token = '';

// GET on the REST server with the token among the parameters
function get(path, params) {
  params.token = token;
  var query = Object.keys(params).map(function (k) { return k + '=' + encodeURIComponent(params[k]); }).join('&');
  return fetch(HOST + path + '?' + query).then(function (r) { return r.json(); });
}

// An answer as the pages show it: 对 / 错 for a judgement, the letters of a choice
function letters(answer) {
  if (answer === 'true') return '对';
  if (answer === 'false') return '错';
  try { return JSON.parse(answer).join(''); } catch (e) { return answer || ''; }
}
